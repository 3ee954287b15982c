/*
 * Shows a full-screen popup that lists class members and passes the tapped member to a registered
 * callback. initChooseExitClassPopup builds the window, sets the title, attaches the inner adapter
 * and stores the anchor view. exitClassChoosePopupShow centres the window on that anchor, so init
 * must be called first. Each row shows either a child's name labelled as a child or a user's name
 * labelled as a teacher.
 */
package com.torsalio.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.torsalio.http.model.ClassMember;
import com.torsalio.storage.preferences.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class ChooseExitClassHelper {
    private Context mContext;
    private PopupWindow popupWindow;
    private List<ClassMember> listClassMembers;
    /**
     * Optional callback: while it is null, tapping a member only closes the window.
     */
    private ChooseExitClassInterface chooseExitClassInterface = null;
    private View mParent;

    public ChooseExitClassHelper(Context context, List<ClassMember> listClassMembers) {
        this.mContext = context;
        this.listClassMembers = listClassMembers;
    }

    public void setChooseExitClassInterface(ChooseExitClassInterface chooseExitClassInterface) {
        this.chooseExitClassInterface = chooseExitClassInterface;
    }

    /**
     * The content view is re-inflated on every call, and the PopupWindow is reused after its first
     * creation.
     */
    public void initChooseExitClassPopup(View view) {
        this.mParent = view;
        View contentView = View.inflate(mContext, R.layout.activity_class_select_class,
                null);

        if (popupWindow == null) {
            popupWindow = new PopupWindow(mContext);
        }

        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        // A tap on the content background closes the window.
        contentView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        ((TextView) contentView.findViewById(R.id.textViewTitle)).setText(mContext.getResources().getString(
                R.string.activity_classinfo_choose_exit_class));

        contentView.findViewById(R.id.buttonCancel).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The empty listener makes the title consume its own taps so they do not reach the
        // background listener that dismisses the window.
        contentView.findViewById(R.id.textViewTitle).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            }
        });

        popupWindow.setContentView(contentView);
        // 设置宽度和高度
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置弹出窗体动画效果
        popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        ListView listViewClassList = (ListView) contentView.findViewById(R.id.listViewClassList);
        listViewClassList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The window is dismissed first. The position then indexes listClassMembers, the
                // same list the adapter draws from.
                popupWindow.dismiss();

                if (chooseExitClassInterface != null) {
                    chooseExitClassInterface.choosedExitClass(listClassMembers.get(arg2));
                }
            }
        });
        ChooseClassAdapter adapter = new ChooseClassAdapter(mContext, listClassMembers);
        listViewClassList.setAdapter(adapter);
        // The list height is set through UiHelper with a count of 4.
        UiHelper.setListViewHeightBasedOnChildrenAndCount(listViewClassList, 4);
    }

    /**
     * Shows the window centred on the anchor stored by init, and only when it is not already
     * showing.
     */
    public void exitClassChoosePopupShow() {
        if (!popupWindow.isShowing()) {
            popupWindow.getContentView().measure(0, 0);
            popupWindow.getContentView().getMeasuredHeight();
            popupWindow.showAtLocation(mParent, Gravity.CENTER, 0, 0);
            popupWindow.update();
        }
    }

    /**
     * Width is the stored device width times the proportion. For example, 720 × 0.5 gives 360.
     */
    private void setPopupWindowWidth(PopupWindow popupWindow, float proportion) {
        int width = AppSharedPreferences.getInstance().getDeviceWidth();
        popupWindow.setWidth((int) (width * proportion));

    }

    /**
     * Adapter over the member list, with a null list counting as zero rows.
     */
    class ChooseClassAdapter extends BaseAdapter {
        private Context mContext;
        private List<ClassMember> classs = new ArrayList<ClassMember>();

        public ChooseClassAdapter(Context context, List<ClassMember> classs) {
            this.mContext = context;
            this.classs = classs;
        }

        public int getCount() {
            return classs != null ? classs.size() : 0;
        }

        public Object getItem(int position) {
            return classs.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View view, ViewGroup arg2) {
            ViewHolder viewHolder = null;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(mContext,
                        R.layout.activity_class_select_class_item, null);
                viewHolder.textViewName = (TextView) view
                        .findViewById(R.id.textViewName);
                viewHolder.textViewComment = (TextView) view
                        .findViewById(R.id.textViewComment);
                // The comment view is visible here because it carries the role label.
                viewHolder.textViewComment.setVisibility(View.VISIBLE);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            ClassMember classMember = classs.get(position);
            // A member with a non-empty child name is shown by that name with the label "孩子"
            // (child). Otherwise the user name is shown with "老师" (teacher). A null child name
            // counts as empty.
            if (!TextUtils.isEmpty(classMember.getChildName())) {
                viewHolder.textViewName.setText(classMember.getChildName());
                viewHolder.textViewComment.setText("孩子");
            } else {
                viewHolder.textViewName.setText(classMember.getUserName());
                viewHolder.textViewComment.setText("老师");
            }
            return view;
        }

        private final class ViewHolder {
            TextView textViewComment;
            TextView textViewName;
        }
    }

    public interface ChooseExitClassInterface {
        public void choosedExitClass(ClassMember classMember);
    }
}

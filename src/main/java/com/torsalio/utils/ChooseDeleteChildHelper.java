/*
 * Shows a full-screen popup that lists a user's children and passes the tapped child to a
 * registered callback. initChooseDeleteChildPopup builds the window, sets the title, attaches the
 * inner adapter and stores the anchor view. DeleteChildChoosePopupShow then centres the window on
 * that anchor, so it depends on init having run. The adapter shows each child's name with the
 * comment text hidden, and the list height is set through UiHelper with a count of 4.
 */
package com.torsalio.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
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
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.storage.preferences.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class ChooseDeleteChildHelper {
    private Context mContext;
    private PopupWindow popupWindow;
    private List<UserChildInfo> listUserChildInfos;
    private View mParent;
    /**
     * Optional callback: while it is null, picking a child only dismisses the window.
     */
    private ChooseDeleteChildInterface chooseDeleteChildInterface = null;

    public ChooseDeleteChildHelper(Context context, List<UserChildInfo> listUserChildInfos) {
        this.mContext = context;
        this.listUserChildInfos = listUserChildInfos;
    }

    public void setChooseDeleteChildInterface(ChooseDeleteChildInterface chooseDeleteChildInterface) {
        this.chooseDeleteChildInterface = chooseDeleteChildInterface;
    }

    /**
     * A new content view is inflated on every call, but the PopupWindow is created only once and
     * then reused.
     */
    public void initChooseDeleteChildPopup(View view) {
        this.mParent = view;
        View contentView = View.inflate(mContext, R.layout.activity_class_select_class, null);

        if (popupWindow == null) {
            popupWindow = new PopupWindow(mContext);
        }

        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        // Taps on the content background, outside the dialog parts, dismiss the window.
        contentView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        ((TextView) contentView.findViewById(R.id.textViewTitle)).setText(mContext.getResources().getString(
                R.string.activity_mychild_text_choose_delele_child));

        contentView.findViewById(R.id.buttonCancel).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The empty listener makes the title clickable, so a tap on it is consumed and does not
        // fall through to the background listener that dismisses the window.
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

        // The child list uses the listViewClassList id from the shared selection layout.
        ListView listViewChildList = (ListView) contentView.findViewById(R.id.listViewClassList);
        listViewChildList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The window is dismissed before the callback runs. The position maps straight
                // into listUserChildInfos because the adapter is backed by that same list.
                popupWindow.dismiss();

                if (chooseDeleteChildInterface != null) {
                    chooseDeleteChildInterface.choosedDeleteChild(listUserChildInfos.get(arg2));
                }
            }
        });
        ChooseChildAdapter adapter = new ChooseChildAdapter(mContext, listUserChildInfos);
        listViewChildList.setAdapter(adapter);
        UiHelper.setListViewHeightBasedOnChildrenAndCount(listViewChildList, 4);
    }

    /**
     * Shows the window centred over the stored anchor, and only when it is not already visible.
     */
    public void DeleteChildChoosePopupShow() {
        if (!popupWindow.isShowing()) {
            popupWindow.getContentView().measure(0, 0);
            popupWindow.getContentView().getMeasuredHeight();
            popupWindow.showAtLocation(mParent, Gravity.CENTER, 0, 0);
            popupWindow.update();
        }
    }

    /**
     * Sets the width to a fraction of the stored device width. For example, 1080 × 0.8 gives 864
     * pixels, with the fraction truncated by the int cast.
     */
    private void setPopupWindowWidth(PopupWindow popupWindow, float proportion) {
        int width = AppSharedPreferences.getInstance().getDeviceWidth();
        popupWindow.setWidth((int) (width * proportion));

    }

    /**
     * Backs the list with the caller's child list and draws one name per row.
     */
    class ChooseChildAdapter extends BaseAdapter {
        private Context mContext;
        private List<UserChildInfo> classs = new ArrayList<UserChildInfo>();

        public ChooseChildAdapter(Context context, List<UserChildInfo> classs) {
            this.mContext = context;
            this.classs = classs;
        }

        public int getCount() {
            // A null list yields zero rows instead of failing.
            return classs != null ? classs.size() : 0;
        }

        public Object getItem(int position) {
            return classs.get(position);
        }

        public long getItemId(int position) {
            // The row id is the position, which matches the index the click listener uses.
            return position;
        }

        /**
         * Recycled rows reuse the holder stored in the tag, so findViewById runs only when a row
         * is first inflated.
         */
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
                // INVISIBLE rather than GONE keeps the comment's space in the row layout.
                viewHolder.textViewComment.setVisibility(View.INVISIBLE);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            UserChildInfo userChildInfo = classs.get(position);
            viewHolder.textViewName.setText(userChildInfo.getChildName());
            return view;
        }

        private final class ViewHolder {
            TextView textViewComment;
            TextView textViewName;
        }
    }

    /**
     * Receives the child picked from the list.
     */
    public interface ChooseDeleteChildInterface {
        public void choosedDeleteChild(UserChildInfo userChildInfo);
    }
}

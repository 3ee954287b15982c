/*
 * Builds a full-screen popup that lists message recipients, with classes first and users after
 * them, and opens a class info screen or a chat screen for the picked row. The constructor stores
 * the sender id and both lists. initChooseClassPopup creates the window, flattens the lists into
 * tagged rows and wires the click handling. classChoosePopupShow reads the window and anchor view
 * that init stores, so init has to run first.
 */
package com.torsalio.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.SimpleAdapter;

import com.renvovan.cicada.R;
import com.torsalio.http.model.ClassInfo;
import com.torsalio.http.model.UserInfo;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.activity.MyClassInfoActivity;
import com.torsalio.ui.activity.MyMessageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseClassHelper {
    private Context mContext;
    private PopupWindow popupWindow;
    /**
     * Compared with the stored current user id to choose the toast wording when a class row points
     * at a class that has been left.
     */
    private long lngSenderUserId = 0;//发送消息者id
    private List<ClassInfo> listClassInfos;// 消息接受者班级列表
    private List<UserInfo> listUserInfos;// 消息接受者用户列表
    private View mParent;

    public ChooseClassHelper(Context context, long lngSenderUserId, List<ClassInfo> listClassInfos,
                             List<UserInfo> listUserInfos) {
        this.mContext = context;
        this.lngSenderUserId = lngSenderUserId;
        this.listClassInfos = listClassInfos;
        this.listUserInfos = listUserInfos;
    }

    /**
     * Each call inflates a fresh content view and rebuilds the rows. The PopupWindow object is
     * reused once it exists, and it receives the new view and the new listeners.
     */
    public void initChooseClassPopup(View view) {
        this.mParent = view;
        View contentView = View.inflate(mContext, R.layout.activity_message_select_class, null);

        if (popupWindow == null) {
            popupWindow = new PopupWindow(mContext);
        }

        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        // Both cancel views only dismiss the window, and neither one reports a result.
        contentView.findViewById(R.id.tetxViewCancel).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tetxViewCancel1).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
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
        // Set together with setOutsideTouchable so that touches outside the content can dismiss
        // the window.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());


        // Rows are merged in a fixed order: class rows take positions 0 to n-1 and user rows
        // follow. For example, 2 classes and 3 users give positions 0 and 1 for classes and 2 to 4
        // for users.
        final List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        if (listClassInfos != null && listClassInfos.size() > 0) {
            for (ClassInfo model : listClassInfos) {
                HashMap<String, Object> item = new HashMap<String, Object>();
                // The type is stored as an Integer and later compared through toString against "0"
                // for a class or "1" for a user.
                item.put("type", 0);
                item.put("id", model.getClassId());
                item.put("name", model.getClassName());
                item.put("icon", model.getClassIcon());
                item.put("hxid", model.getHxId());
                data.add(item);
            }
        }
        if (listUserInfos != null && listUserInfos.size() > 0) {
            for (UserInfo model : listUserInfos) {
                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put("type", 1);
                item.put("id", model.getUserId());
                item.put("name", model.getUserName());
                item.put("icon", model.getUserIcon());
                // A user row stores its user id under "hxid" as well.
                item.put("hxid", model.getUserId());
                data.add(item);
            }
        }

        ListView listViewClassList = (ListView) contentView.findViewById(R.id.listViewClassList);
        listViewClassList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The window is dismissed before any toast or new screen.
                popupWindow.dismiss();
                if (data.get(arg2).get("type").toString().equalsIgnoreCase("0")) {
                    // The click position indexes listClassInfos directly. This only matches
                    // because class rows come first, so a class row's position equals its index in
                    // the class list.
                    if (listClassInfos != null && listClassInfos.size() > 0
                            && listClassInfos.get(arg2).getUserHasExitClass()) {
                        // If the sender is the current user, the self-exit toast is shown;
                        // otherwise the toast about another user is shown.
                        if (lngSenderUserId == AppSharedPreferences
                                .getInstance().getUserId()) {
                            ToastUtils.showToastImage(
                                    mContext,
                                    mContext.getResources().getString(
                                            R.string.toast_exit_class_self), 0);
                        } else {
                            ToastUtils.showToastImage(
                                    mContext,
                                    mContext.getResources().getString(
                                            R.string.toast_exit_class_user), 0);
                        }
                    } else {
                        // For a class that is still joined, the class info screen opens. The id is
                        // parsed back to a long from the stored object, and the "hxid" value goes
                        // in as the group id.
                        Intent intent = new Intent(mContext,
                                MyClassInfoActivity.class);
                        intent.putExtra(MyClassInfoActivity.CLASS_ID, Long
                                .parseLong(data.get(arg2).get("id").toString()));
                        intent.putExtra(MyClassInfoActivity.GROUP_ID,
                                data.get(arg2).get("hxid").toString());
                        mContext.startActivity(intent);
                    }
                } else if (data.get(arg2).get("type").toString().equalsIgnoreCase("1")) {
                    // A user row opens the message screen with that user's id, name and icon taken
                    // from the row map.
                    Intent intent = new Intent(mContext,
                            MyMessageActivity.class);
                    intent.putExtra(MyMessageActivity.USER_ID_AFFERENT, Long
                            .parseLong(data.get(arg2).get("id").toString()));
                    intent.putExtra(MyMessageActivity.USER_NAME_AFFERENT,
                            data.get(arg2).get("name").toString());
                    intent.putExtra(MyMessageActivity.USER_ICON_AFFERENT,
                            data.get(arg2).get("icon").toString());
                    mContext.startActivity(intent);
                }
            }
        });
        // SimpleAdapter binds each row map's "name" entry to the class name text view. The
        // position it reports to the click listener is the index into data.
        SimpleAdapter listItemAdapter = new SimpleAdapter(mContext, data,
                R.layout.activity_message_select_class_item, new String[]{
                "name", "count"}, new int[]{
                R.id.textViewClassName, R.id.textViewClassCount});
        listViewClassList.setAdapter(listItemAdapter);

    }

    /**
     * Shows the window centred over the anchor stored by init, and only when it is not already
     * showing. The content is measured with unspecified constraints first.
     */
    public void classChoosePopupShow() {
        if (!popupWindow.isShowing()) {
            popupWindow.getContentView().measure(0, 0);
            popupWindow.getContentView().getMeasuredHeight();
            popupWindow.showAtLocation(mParent, Gravity.CENTER, 0, 0);
            // Applies the window's current settings after it is placed.
            popupWindow.update();
        }
    }
}

/*
 * Wraps a small popup offering two ways to start a contact book. Call initView once before show,
 * because show uses the PopupWindow that initView creates. Each option closes the popup and then
 * calls the optional listener.
 */
package com.torsalio.buisness.homecontactbook.view.impl;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.renvovan.cicada.R;

/**
 * 老师写联系册的方式：直接写，或从模板中心选模板。
 */
public class ContactBookOperatePopup {

    public interface OnOperateListener {
        void openAddContactBook();

        void openTemplateCenter();
    }

    private Activity activity;
    private PopupWindow popupWindow;
    private OnOperateListener listener;

    public ContactBookOperatePopup(Activity activity) {
        this.activity = activity;
    }

    /**
     * Must run before show; otherwise popupWindow is still null when show uses it.
     */
    public void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_contact_book_operate, null);
        // The final true makes the popup focusable, so it takes key events such as back while
        // open.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets an outside touch or the back key close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        view.findViewById(R.id.tv_write_contact_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so the popup is closed even when no listener
                // is set or the listener opens another screen.
                popupWindow.dismiss();
                if (listener != null) {
                    listener.openAddContactBook();
                }
            }
        });
        view.findViewById(R.id.tv_use_template).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (listener != null) {
                    listener.openTemplateCenter();
                }
            }
        });
    }

    public void setOnOperateListener(OnOperateListener listener) {
        this.listener = listener;
    }

    /**
     * 显示在 anchor 下方，向左偏移 xOffset 像素
     */
    public void show(View anchor, int xOffset) {
        // The offset is negated because showAsDropDown moves right for positive x. For example,
        // xOffset 40 places the popup 40 pixels left of the anchor's left edge.
        popupWindow.showAsDropDown(anchor, -xOffset, 0);
    }
}

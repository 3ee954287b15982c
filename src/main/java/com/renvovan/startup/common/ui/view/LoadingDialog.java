/*
 * Wait dialog from the dialog_loading layout with an optional title line, plus helpers around it.
 * Builder collects the title and cancel flags, and build(Context) applies them to a new dialog
 * that is not yet shown. LoadingDialogBuilder wraps that Builder for older call sites and shows
 * the dialog as soon as it makes it. dismissSafely closes a dialog without failing when it is
 * null, not showing, or its window is gone.
 */
package com.renvovan.startup.common.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvovan.startup.common.R;

/**
 * 等待对话框: 转圈加一行提示文字
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
        setContentView(R.layout.dialog_loading);
    }

    public void setTitle(CharSequence title) {
        TextView titleView = (TextView) findViewById(R.id.loading_dialog_title);
        titleView.setText(title);
        // A null or empty title hides the text view, leaving the rest of the layout.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * 关闭对话框; 对话框为空或未显示时什么也不做, 它的窗口已随界面移除时不抛出
     */
    public static void dismissSafely(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // 窗口已不在WindowManager中
        }
    }

    /** The older screens' name for dismissSafely. */
    public static void dismissDialog(Dialog dialog) {
        dismissSafely(dialog);
    }

    /**
     * The older screens' builder: the message is the title, and the dialog shows as soon as it
     * is made.
     */
    public static class LoadingDialogBuilder {
        private final Context context;
        private final Builder builder = new Builder();

        public LoadingDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * The message becomes the title line, since the dialog has no separate message field.
         */
        public LoadingDialogBuilder setMessage(CharSequence message) {
            builder.setTitle(message);
            return this;
        }

        public LoadingDialogBuilder setCanCancel(boolean canCancel) {
            builder.setCancelable(canCancel);
            return this;
        }

        public LoadingDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            builder.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = builder.build(context);
            // Unlike Builder.build, this shows the dialog before returning it, and build() does
            // the same.
            dialog.show();
            return dialog;
        }

        public LoadingDialog build() {
            return create();
        }
    }

    public static class Builder {
        private CharSequence title;
        /**
         * Both flags default to true, so unless the setters are used, the back key and taps
         * outside the dialog both cancel it.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public LoadingDialog build(Context context) {
            LoadingDialog dialog = new LoadingDialog(context);
            dialog.setTitle(title);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }
    }
}

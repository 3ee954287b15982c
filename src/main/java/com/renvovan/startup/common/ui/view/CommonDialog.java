/*
 * A dialog with a title, a message and up to two buttons, put together by the nested Builder,
 * whose setters only store values. create inflates the layout, hides an empty title and any button
 * without text, and colours the positive button if a colour was given. It then sizes the window to
 * 80% of the screen width. Each shown button calls its listener with the dialog and the matching
 * DialogInterface button constant, then dismisses the dialog.
 */
package com.renvovan.startup.common.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renvovan.startup.common.R;

/**
 * 通用提示对话框: 标题、内容与确定/取消两个按钮
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** 对话框宽度取屏幕宽度的ratio倍 */
    public static void applyWidthRatio(Dialog dialog, float ratio) {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Example: on a 1080 px wide screen with ratio 0.8 the window is 864 px wide. Only the
        // width changes, and the dialog must already have its window.
        params.width = (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * ratio);
        dialog.getWindow().setAttributes(params);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private boolean cancelable = true;
        /**
         * Zero means no colour was chosen, and create then keeps the layout's text colour.
         */
        private int positiveColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(context.getText(messageId));
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /** A positive button whose text has the given color. */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener, int color) {
            this.positiveColor = color;
            return setPositiveButton(text, listener);
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textId), listener);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CommonDialog create() {
            final CommonDialog dialog = new CommonDialog(context, R.style.CommonDialog);
            dialog.setContentView(R.layout.dialog_common);
            TextView titleView = (TextView) dialog.findViewById(R.id.common_dialog_title);
            titleView.setText(title);
            // A null or empty title removes the title view, so a message-only dialog has no blank
            // title row.
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.common_dialog_message)).setText(message);
            bindButton(dialog, R.id.common_dialog_positive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, R.id.common_dialog_negative, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            if (positiveColor != 0) {
                ((TextView) dialog.findViewById(R.id.common_dialog_positive)).setTextColor(positiveColor);
            }
            // Defaults to true, so the back key closes the dialog unless setCancelable(false) was
            // called.
            dialog.setCancelable(cancelable);
            applyWidthRatio(dialog, 0.8f);
            return dialog;
        }

        public CommonDialog show() {
            CommonDialog dialog = create();
            dialog.show();
            return dialog;
        }

        private static void bindButton(final CommonDialog dialog, int id, CharSequence text,
                                       final DialogInterface.OnClickListener listener, final int which) {
            Button button = (Button) dialog.findViewById(id);
            // Only null hides the button; an empty string still shows it. So a dialog given only
            // setPositiveButton shows a single button.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional. The dialog is dismissed after it either way, so
                    // listeners need not dismiss it themselves.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    dialog.dismiss();
                }
            });
        }
    }
}

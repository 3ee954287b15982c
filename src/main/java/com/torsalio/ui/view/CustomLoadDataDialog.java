package com.torsalio.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvovan.cicada.R;

/**
 * The older version's "loading" dialog: a progress wheel and a message, built by its Builder.
 */
public class CustomLoadDataDialog extends Dialog {

    private TextView messageView;

    public CustomLoadDataDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setMessage(String message) {
        if (messageView != null) messageView.setText(message);
    }

    /** Dismisses the dialog if it is showing; null is allowed. */
    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private String message;
        private boolean canCancel = true;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCanCancel(boolean canCancel) {
            this.canCancel = canCancel;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public CustomLoadDataDialog create() {
            CustomLoadDataDialog dialog = new CustomLoadDataDialog(context, R.style.MyDialog);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setBackgroundColor(0xEE333333);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            root.setPadding(pad, pad, pad, pad);
            root.addView(new ProgressBar(context));
            dialog.messageView = new TextView(context);
            dialog.messageView.setTextColor(0xFFFFFFFF);
            dialog.messageView.setPadding(pad, 0, 0, 0);
            dialog.messageView.setText(message);
            root.addView(dialog.messageView);
            dialog.setContentView(root);
            dialog.setCancelable(canCancel);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }
    }
}

package com.torsalio.ui.view;

import android.app.Dialog;
import android.content.Context;

import com.renvovan.startup.common.ui.view.LoadingDialog;

/**
 * The older version's "loading" dialog: the framework's LoadingDialog (a progress wheel and a
 * message), built by its Builder.
 */
public class CustomLoadDataDialog extends LoadingDialog {

    public CustomLoadDataDialog(Context context) {
        super(context);
    }

    public void setMessage(String message) {
        setTitle(message);
    }

    /** Dismisses the dialog if it is showing; null is allowed. */
    public static void dismiss(Dialog dialog) {
        dismissSafely(dialog);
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
            CustomLoadDataDialog dialog = new CustomLoadDataDialog(context);
            dialog.setMessage(message);
            dialog.setCancelable(canCancel);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }
    }
}

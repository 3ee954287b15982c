/*
 * CustomDialog subclass whose Builder re-declares every setter to return ConfirmDialog.Builder. A
 * chain of calls therefore keeps that type and ends in create() giving a ConfirmDialog. Building
 * follows CustomDialog.Builder.create(), which asks newDialog() for the instance to fill.
 */
package com.torsalio.ui.view;

import android.content.Context;
import android.content.DialogInterface;

import com.renvovan.cicada.R;

/**
 * A dialog asking the user to confirm: CustomDialog's title, message and two buttons.
 */
public class ConfirmDialog extends CustomDialog {

    /** Told which registered view confirmed the dialog. */
    public interface OnConfirmListener {
        void onConfirm(Object view);
    }

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Adds no fields: all title, message and button state lives in CustomDialog.Builder.
     */
    public static class Builder extends CustomDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        protected CustomDialog newDialog() {
            // Overriding this factory is what makes the parent's create() fill a ConfirmDialog
            // with the MyDialog style.
            return new ConfirmDialog(context, R.style.MyDialog);
        }

        @Override
        public Builder setTitle(String title) {
            // The parent setter returns the parent builder type; returning this keeps the later
            // calls in the chain on the subclass builder.
            super.setTitle(title);
            return this;
        }

        @Override
        public Builder setTitle(int title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public Builder setMessage(String message) {
            super.setMessage(message);
            return this;
        }

        /**
         * The parent resolves the id through the context and then calls setMessage(String), which
         * here is the override above.
         */
        @Override
        public Builder setMessage(int message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public Builder setMessageGravity(int gravity) {
            super.setMessageGravity(gravity);
            return this;
        }

        @Override
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }

        @Override
        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(text, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(text, listener);
            return this;
        }

        @Override
        public ConfirmDialog create() {
            // The cast holds because newDialog() above returns a ConfirmDialog.
            return (ConfirmDialog) super.create();
        }
    }
}

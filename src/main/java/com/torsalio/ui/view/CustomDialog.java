/*
 * Dialog whose Builder collects a title, a message with its gravity, and up to two labelled
 * buttons, then builds the content view in code on create(). Subclasses supply their own dialog
 * type by overriding newDialog(), which create() calls first. Any text left null is left out, so a
 * dialog may have no title, no message or no buttons.
 */
package com.torsalio.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.CommonDialog;

/**
 * The older version's dialog: a title, a message and up to two buttons, built by its Builder.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /** Makes the dialog this share of the screen's width. */
    public static void setDialogWidth(Dialog dialog, float share) {
        // Delegates to CommonDialog.applyWidthRatio; for example, a share of 0.8 asks for 80% of
        // the screen's width.
        CommonDialog.applyWidthRatio(dialog, share);
    }

    public static class Builder {
        protected final Context context;
        private String title;
        private String message;
        /**
         * Messages are start-aligned unless the caller sets another gravity.
         */
        private int messageGravity = Gravity.START;
        private String negativeText;
        private String positiveText;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The resource-id overloads resolve the string through the context and then use the String
         * setters, so the last call of either form wins.
         */
        public Builder setMessage(int message) {
            return setMessage(context.getString(message));
        }

        public Builder setTitle(int title) {
            return setTitle(context.getString(title));
        }

        public Builder setMessageGravity(int gravity) {
            messageGravity = gravity;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(text), listener);
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(text), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        private void addButton(final CustomDialog dialog, LinearLayout row, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // A null label means this button was never set, so no view is added for it.
            if (text == null) return;
            Button b = new Button(context);
            b.setText(text);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener takes over the click entirely: the dialog is not dismissed for it
                    // and stays open unless the listener dismisses it. Without a listener, the tap
                    // only dismisses the dialog.
                    if (listener != null) listener.onClick(dialog, which);
                    else dialog.dismiss();
                }
            });
            // Width 0 with weight 1 splits the row evenly: one button fills the row, and two take
            // half each.
            row.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }

        /** The dialog that create() fills. */
        protected CustomDialog newDialog() {
            return new CustomDialog(context, R.style.MyDialog);
        }

        public CustomDialog create() {
            // The dialog is obtained first so that the buttons' click handlers can refer to it.
            CustomDialog dialog = newDialog();
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            // This is 16 dp in pixels: at density 2.0 it gives 32 px on every side.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            root.setPadding(pad, pad, pad, pad);
            if (title != null) {
                TextView t = new TextView(context);
                t.setText(title);
                t.setTextSize(18);
                t.setTextColor(0xFF222222);
                t.setGravity(Gravity.CENTER);
                root.addView(t);
            }
            if (message != null) {
                TextView m = new TextView(context);
                m.setText(message);
                m.setGravity(messageGravity);
                m.setTextColor(0xFF444444);
                m.setPadding(0, pad, 0, pad);
                root.addView(m);
            }
            LinearLayout row = new LinearLayout(context);
            // The negative button is added before the positive one, so it sits on the left; which
            // is DialogInterface's BUTTON_NEGATIVE or BUTTON_POSITIVE.
            addButton(dialog, row, negativeText, negativeListener, BUTTON_NEGATIVE);
            addButton(dialog, row, positiveText, positiveListener, BUTTON_POSITIVE);
            // The row is added even when it is empty, and then shows no buttons.
            root.addView(row);
            dialog.setContentView(root);
            return dialog;
        }
    }
}

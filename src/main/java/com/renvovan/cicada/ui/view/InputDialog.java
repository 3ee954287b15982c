/*
 * Builder collects the title, button texts and listeners, and owns the text field from
 * construction, so callers can read or change it before and after create. create builds a vertical
 * layout of title, field and a row of buttons, negative before positive, and sets it as the
 * dialog's content. A button with a listener hands it the dialog and its which value and doesn't
 * close the dialog, leaving dismiss to the listener; a button without one just dismisses.
 */
package com.renvovan.cicada.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog with a title, one text field and two buttons. A button's listener decides itself whether
 * the dialog closes, so a wrong input can be told and corrected.
 */
public class InputDialog extends Dialog {

    public InputDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private final EditText editText;
        private String title;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
            // Made at construction so setInitialText, getEditText and getInputText work before
            // create is called.
            editText = new EditText(context);
        }

        public Builder setInitialText(String text) {
            editText.setText(text);
            if (text != null) {
                // Puts the caret after the text: for "abc" the selection is at 3, ready for typing
                // more.
                editText.setSelection(text.length());
            }
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public EditText getEditText() {
            return editText;
        }

        public String getInputText() {
            // Trimmed, so "  a b " gives "a b" and a field of only spaces gives "".
            return editText.getText().toString().trim();
        }

        public InputDialog create() {
            final InputDialog dialog = new InputDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            // 16 dp in pixels: at density 2 the padding is 32 px.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            root.setPadding(pad, pad, pad, pad);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            root.addView(titleView);
            root.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout buttons = new LinearLayout(context);
            root.addView(buttons);
            // The negative button is added first, so it sits on the left of the positive one.
            addButton(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            addButton(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            dialog.setContentView(root);
            return dialog;
        }

        private void addButton(final InputDialog dialog, LinearLayout buttons, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // A null text leaves that button out entirely, so its listener is never used.
            if (text == null) {
                return;
            }
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No dismiss after the listener: it must call dialog.dismiss() itself, or keep
                    // the dialog open to show an error.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // Width 0 with weight 1 splits the row equally between the buttons present.
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}

/*
 * Wraps CustomDialogEdit.Builder: the setters forward to it, and create() builds the dialog and
 * then looks up its field by R.id.editText, so the caller can reach it through getEdit(). The
 * wrapper itself exposes only show().
 */
package com.torsalio.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.renvovan.cicada.R;

/**
 * CustomDialogEdit (title, one text field, two buttons) with its text field handed out by the
 * builder, so a caller can set input filters on it.
 */
public class EditTextDialog {
    private final CustomDialogEdit dialog;

    private EditTextDialog(CustomDialogEdit dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final CustomDialogEdit.Builder builder;
        /**
         * Null until create() has run.
         */
        private EditText edit;

        public Builder(Context context) {
            builder = new CustomDialogEdit.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public EditTextDialog create() {
            CustomDialogEdit created = builder.create();
            // Looked up on the created dialog, so the field returned belongs to this dialog's
            // content.
            edit = (EditText) created.findViewById(R.id.editText);
            return new EditTextDialog(created);
        }

        /** Valid after create(). */
        public String getEditTextContent() {
            // Read from the wrapped builder, not from the edit field kept here.
            return builder.getEditTextContent();
        }

        /** Valid after create(). */
        public EditText getEdit() {
            return edit;
        }
    }
}

/*
 * Shows a confirm dialog for one list position and reports the user's choice back through
 * OperationCallback. The positive button means use the template, and the negative button means add
 * it to the user's own set. setOperationInterface has to be called before show, because both
 * buttons call the callback without a null check.
 */
package com.torsalio.buisness.homecontactbook.view.impl;

import android.content.Context;
import android.content.DialogInterface;

import com.renvovan.cicada.R;
import com.torsalio.ui.view.ConfirmDialog;

/**
 * 推荐模板的操作：使用它，或添加到我的模板。position 原样交给回调。
 */
public class TemplateOperator {

    public interface OperationCallback {
        void chooseTemplate(int position);

        void requestTemplate(int position);
    }

    private Context context;
    /**
     * Fixed at construction; a new TemplateOperator is needed for each tapped row.
     */
    private int position;
    private OperationCallback callback;

    public TemplateOperator(Context context, int position) {
        this.context = context;
        this.position = position;
    }

    public void setOperationInterface(OperationCallback callback) {
        this.callback = callback;
    }

    public void show() {
        new ConfirmDialog.Builder(context)
                .setTitle("")
                .setMessage(R.string.template_operate_tip)
                .setPositiveButton(R.string.template_use, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the callback so it is already closing
                        // when the callback runs.
                        dialog.dismiss();
                        callback.chooseTemplate(position);
                    }
                })
                .setNegativeButton(R.string.template_add_to_mine, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.requestTemplate(position);
                    }
                })
                .create().show();
    }
}

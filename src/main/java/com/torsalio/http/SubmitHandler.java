package com.torsalio.http;

import android.app.Dialog;
import android.content.Context;

import com.renvovan.cicada.ErrorHandler;
import com.renvovan.cicada.R;
import com.torsalio.ui.view.CustomLoadDataDialog;

/**
 * A RequestHandler for a submit: the "提交中" wait dialog is made when the request starts (none
 * when showDialog is false) and closed on the answer; a failure goes to ErrorHandler, then to
 * onFailed.
 */
public abstract class SubmitHandler<T> extends RequestHandler<T> {

    private final Context context;
    private final boolean showDialog;
    private Dialog dialog = null;

    public SubmitHandler(Context context) {
        this(context, true);
    }

    public SubmitHandler(Context context, boolean showDialog) {
        this.context = context;
        this.showDialog = showDialog;
    }

    protected abstract void onAnswer(T data);

    protected void onFailed() {
    }

    @Override
    public void onStart() {
        if (showDialog) {
            dialog = RequestHelper.createWaitDialog(context, R.string.dialog_title_submit);
        }
    }

    @Override
    public void onSuccess(T data) {
        CustomLoadDataDialog.dismiss(dialog);
        onAnswer(data);
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
        CustomLoadDataDialog.dismiss(dialog);
        ErrorHandler.handleError(context, errorCode, errorMessage);
        onFailed();
    }
}

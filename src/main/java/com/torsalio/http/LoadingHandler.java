/*
 * A request callback that can show a wait dialog while a request runs and closes it when the
 * answer comes. On success it passes the data to onLoaded. On failure it shows the error through
 * AppException and then calls onFailed. Subclasses implement onLoaded and may override onFailed,
 * while this class overrides RequestHandler's onStart, onSuccess and onFailure.
 */
package com.torsalio.http;

import android.app.Dialog;
import android.content.Context;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.R;
import com.torsalio.ui.view.CustomLoadDataDialog;

/**
 * 请求回调：showDialog 时请求期间显示等待框（默认"请求中"，提交时给出 dialog_title_submit）；失败时提示错误。
 * 用法同 RequestHandler：写成带具体类型参数的匿名子类（结果按该类型解析）。
 */
public abstract class LoadingHandler<T> extends RequestHandler<T> {
    private final Context context;
    private final boolean showDialog;
    private final int message;
    /**
     * Null when showDialog is false, in which case both dismiss calls receive null.
     */
    private Dialog dialog;

    public LoadingHandler(Context context, boolean showDialog) {
        // Uses dialog_title_request as the default wait message.
        this(context, showDialog, R.string.dialog_title_request);
    }

    public LoadingHandler(Context context, boolean showDialog, int message) {
        this.context = context;
        this.showDialog = showDialog;
        this.message = message;
    }

    @Override
    public void onStart() {
        if (showDialog) {
            // The dialog is made through RequestHelper with setCanCancel true and cancel on
            // outside touch off.
            dialog = RequestHelper.createWaitDialog(context, message);
        }
    }

    @Override
    public void onSuccess(T data) {
        CustomLoadDataDialog.dismiss(dialog);
        onLoaded(data);
    }

    @Override
    public void onFailure(String errorNo, String strMsg) {
        CustomLoadDataDialog.dismiss(dialog);
        // The error is shown before onFailed runs, the reverse of the order in
        // RequestHelper.WaitSubscriber.
        AppException.handleException(context, errorNo, strMsg);
        onFailed(errorNo, strMsg);
    }

    protected abstract void onLoaded(T data);

    protected void onFailed(String errorNo, String strMsg) {
    }
}

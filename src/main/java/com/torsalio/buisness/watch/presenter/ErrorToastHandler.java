/*
 * Package-private base RequestHandler for the watch presenters. It sends every failure to
 * AppException.handleException with the stored context and leaves onSuccess to each subclass.
 */
package com.torsalio.buisness.watch.presenter;

import android.content.Context;

import com.renvovan.cicada.AppException;
import com.torsalio.http.RequestHandler;

/**
 * 手表请求的回调: 失败时显示服务器的说明。子类须直接给出结果类型(按它解析返回数据)。
 */
abstract class ErrorToastHandler<T> extends RequestHandler<T> {

    protected final Context context;

    ErrorToastHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(String errorNo, String strMsg) {
        AppException.handleException(context, errorNo, strMsg);
    }
}

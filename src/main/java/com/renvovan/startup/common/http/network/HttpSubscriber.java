package com.renvovan.startup.common.http.network;

import com.renvovan.startup.common.R;
import com.renvovan.startup.common.StartupConfig;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Hands a call's result to onSuccess (or onNext / onCompleted(T), the other names callers
 * override), and every failure to onError(code, message) and on to onFailure(code, message):
 * the server's rtnCode and msg, an HTTP status with the app's server message, "0" with the app's
 * connection message when the server can't be reached, "-100" with the app's own error message
 * otherwise.
 */
public class HttpSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            String message = e.getMessage() != null ? e.getMessage() : text(R.string.http_error_self);
            onError(((ApiException) e).getCode(), message);
        } else if (e instanceof HttpException) {
            onError(String.valueOf(((HttpException) e).code()), text(R.string.http_error_server));
        } else if (e instanceof IOException) {
            onError("0", text(R.string.http_error_connect));
        } else {
            onError("-100", text(R.string.http_error_self));
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public void onSuccess(T t) {
        onCompleted(t);
    }

    public void onCompleted(T t) {
    }

    public void onError(String code, String message) {
        onFailure(code, message);
    }

    public void onFailure(String code, String message) {
    }

    private static String text(int id) {
        return StartupConfig.getContext().getString(id);
    }
}

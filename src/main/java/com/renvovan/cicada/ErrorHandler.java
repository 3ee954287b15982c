package com.renvovan.cicada;

import android.content.Context;
import android.text.TextUtils;

import com.renvovan.startup.common.util.ToastUtils;

/**
 * Shows a failed request's message to the user; the last one shown can be taken away.
 */
public class ErrorHandler {

    public static void handleError(Context context, String errorCode, String errorMessage) {
        if (context == null || TextUtils.isEmpty(errorMessage)) return;
        ToastUtils.show(context, errorMessage);
    }

    public static void handle(Context context, String errorCode, String errorMessage) {
        handleError(context, errorCode, errorMessage);
    }

    public static void cancel() {
        ToastUtils.cancel();
    }
}

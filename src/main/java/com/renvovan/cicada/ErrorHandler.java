package com.renvovan.cicada;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows a failed request's message to the user; the last one shown can be taken away.
 */
public class ErrorHandler {

    private static Toast toast;

    public static void handleError(Context context, String errorCode, String errorMessage) {
        if (context == null || TextUtils.isEmpty(errorMessage)) return;
        cancel();
        toast = Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void handle(Context context, String errorCode, String errorMessage) {
        handleError(context, errorCode, errorMessage);
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}

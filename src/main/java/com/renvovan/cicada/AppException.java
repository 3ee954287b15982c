package com.renvovan.cicada;

import android.content.Context;
import android.util.Log;

/**
 * The older version's error handling: the process-wide handler of uncaught exceptions (logs, then
 * hands on to the previous handler), and the toast of a failed request's message.
 */
public class AppException implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    public AppException(Context context) {
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("AppException", "uncaught", ex);
        if (previous != null) previous.uncaughtException(thread, ex);
    }

    public static void handleException(Context context, String errorCode, String errorMessage) {
        ErrorHandler.handleError(context, errorCode, errorMessage);
    }
}

/*
 * Keeps the one showing Toast in a static field. Every show cancels that toast before making a new
 * one, so rapid calls replace each other instead of queuing. The overloads that take no context
 * use StartupConfig's context.
 */
package com.renvovan.startup.common.util;

import android.content.Context;
import android.widget.Toast;

import com.renvovan.startup.common.StartupConfig;

/**
 * One toast at a time: a new one replaces the one showing.
 */
public class ToastUtils {

    private static Toast toast;

    public static void show(Context context, String message, int duration) {
        cancel();
        // The application context is used so that the static toast does not hold on to an
        // activity.
        toast = Toast.makeText(context.getApplicationContext(), message, duration);
        toast.show();
    }

    public static void show(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String message, int duration) {
        show(context, message, duration);
    }

    public static void showToast(String message, int duration) {
        show(StartupConfig.getContext(), message, duration);
    }

    public static void showToast(int resId) {
        show(StartupConfig.getContext(), StartupConfig.getContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            // Clearing the field makes a second cancel call do nothing.
            toast = null;
        }
    }

    public static void showMessage(Context context, String message) {
        show(context, message);
    }
}

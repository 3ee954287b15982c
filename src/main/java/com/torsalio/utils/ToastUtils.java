package com.torsalio.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts of the older version; the "image" toast is the one kept for hiding.
 */
public class ToastUtils {

    private static Toast imageToast;

    public static void toastShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /** iconType picks the icon in the old art; the text is what shows. */
    public static void showToastImage(Context context, String msg, int iconType) {
        hideToastImage();
        imageToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        imageToast.show();
    }

    public static void hideToastImage() {
        if (imageToast != null) {
            imageToast.cancel();
            imageToast = null;
        }
    }

    /** The int is Toast.LENGTH_LONG for a long toast, otherwise a short one (an icon id in the old art). */
    public static void show(Context context, String msg, int lengthOrIcon) {
        Toast.makeText(context, msg, lengthOrIcon == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String msg) {
        toastShort(context, msg);
    }

    public static void showToast(Context context, String msg) {
        toastShort(context, msg);
    }

    public static void showToast(Context context, int msgRes) {
        toastShort(context, context.getString(msgRes));
    }

    public static void showToast(Context context, String msg, int lengthOrIcon) {
        show(context, msg, lengthOrIcon);
    }

    public static void showToastWithIcon(Context context, String msg, int icon) {
        toastShort(context, msg);
    }

    public static void showIconToast(Context context, String msg, int icon) {
        toastShort(context, msg);
    }
}

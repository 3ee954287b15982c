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
}

/*
 * Builds a market details intent for this app's own package, then uses it in two ways: to check
 * whether any installed activity can handle it, and to launch it.
 */
package com.renvovan.startup.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Rating the app in an app market installed on the device.
 */
public class EvaluateUtils {

    private static Intent marketIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK lets openEvaluate start the market from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static boolean canEvaluate(Context context) {
        return !context.getPackageManager().queryIntentActivities(marketIntent(context), 0).isEmpty();
    }

    public static void openEvaluate(Context context) {
        context.startActivity(marketIntent(context));
    }
}

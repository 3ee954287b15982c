/*
 * Both methods build the same market details intent for this app's package. canOpenAppMarket asks
 * the package manager whether any activity accepts it. If none does, openAppMarket's startActivity
 * throws ActivityNotFoundException.
 */
package com.renvovan.cicada.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's page in an app market, where one is installed.
 */
public class EvaluationHelper {

    private static Intent marketIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK lets a context that is not an activity start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static boolean canOpenAppMarket(Context context) {
        return !context.getPackageManager().queryIntentActivities(marketIntent(context), 0).isEmpty();
    }

    public static void openAppMarket(Context context) {
        context.startActivity(marketIntent(context));
    }
}

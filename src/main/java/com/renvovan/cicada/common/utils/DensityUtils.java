/*
 * Most methods forward to the framework's DisplayUtils and ScreenUtils, and every dp alias ends in
 * dip2px. Only sp2px is computed here, from scaledDensity, which grows with the user's font size
 * setting.
 */
package com.renvovan.cicada.common.utils;

import android.content.Context;

import com.renvovan.startup.common.util.DisplayUtils;
import com.renvovan.startup.common.util.ScreenUtils;

/**
 * Converts dp and sp sizes to pixels on this screen.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        return DisplayUtils.dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static float sp2px(Context context, float sp) {
        // The result is left as a float, without rounding. sizeToPx is the method that rounds it
        // to whole pixels.
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int sizeToPx(Context context, float sp) {
        // Adding 0.5 before the cast rounds positive sizes to the nearest pixel. 14sp at
        // scaledDensity 2.75 is 38.5, which becomes 39 instead of 38.
        return (int) (sp2px(context, sp) + 0.5f);
    }

    public static int getScreenStatusBarHeight(Context context) {
        return ScreenUtils.getScreenStatusBarHeight(context);
    }

    public static String getVersionName(Context context) {
        return ScreenUtils.getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        return ScreenUtils.getVersionCode(context);
    }
}

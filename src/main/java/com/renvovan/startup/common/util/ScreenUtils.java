/*
 * Gathers screen measures, forwarded to DisplayUtils, together with device, network and app facts
 * read from Build, NetworkUtils and the package manager. The version name and version code both
 * come from one package-info lookup that falls back to an empty PackageInfo, so a failed lookup
 * gives an empty name and code 0 instead of an exception. Whether the installed app is debuggable
 * decides the BuildType.
 */
package com.renvovan.startup.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.renvovan.startup.common.user.BuildType;

/**
 * The screen, and the device and app facts each request reports.
 */
public class ScreenUtils {

    public static int dip2px(Context context, float dp) {
        return DisplayUtils.dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return DisplayUtils.dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DisplayUtils.getScreenHeight(context);
    }

    public static String getClientModel() {
        return Build.MODEL;
    }

    public static String getClientOs() {
        // For example, a release string of 13 gives "Android 13".
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getNetworkType(Context context) {
        // Returns the enum constant's name, one of NET_NO, NET_WIFI or NET_MOBILE.
        return NetworkUtils.getNetworkType(context).name();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            // A fresh PackageInfo has a null versionName and versionCode 0, which the getters
            // below turn into "" and 0.
            return new PackageInfo();
        }
    }

    public static String getVersionName(Context context) {
        String name = packageInfo(context).versionName;
        return name == null ? "" : name;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static int getAppVersionCode(Context context) {
        return getVersionCode(context);
    }

    /**
     * RELEASE for a build that can't be debugged, TEST otherwise.
     */
    public static BuildType isReleaseBuild(Context context) {
        // Reads the FLAG_DEBUGGABLE bit from the installed application's flags.
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return debuggable ? BuildType.TEST : BuildType.RELEASE;
    }

    public static int getScreenStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name. An identifier of 0 means it
        // was not found, which gives a height of 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

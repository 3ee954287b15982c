/*
 * Stand-in for Tencent Bugly's CrashReport (not served): crashes are not reported anywhere; init
 * only notes whether the app asked for debug output.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.d("CrashReport", "crash reporting off (stand-in), debug " + isDebug);
    }
}

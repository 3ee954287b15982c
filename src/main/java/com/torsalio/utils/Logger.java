package com.torsalio.utils;

import android.util.Log;

import com.renvovan.startup.common.util.LogUtils;

/**
 * Log output by level, under the names the services call: the framework's LogUtils with info and
 * a verbose log.
 */
public class Logger extends LogUtils {

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}

package com.renvovan.cicada.common;

import android.content.Context;

import com.renvovan.startup.common.StartupConfig;

/**
 * Build facts the older version reads: release or not, as the framework's settings tell.
 */
public class AppBuildInfo {

    public static boolean isRelease() {
        return StartupConfig.isRelease();
    }

    /**
     * The application's context, as the framework keeps it.
     */
    public static Context getContext() {
        return StartupConfig.getContext();
    }
}

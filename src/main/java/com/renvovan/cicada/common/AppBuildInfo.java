package com.renvovan.cicada.common;

import com.renvovan.startup.common.StartupConfig;

/**
 * Build facts the older version reads: release or not, as the framework's settings tell.
 */
public class AppBuildInfo {

    public static boolean isRelease() {
        return StartupConfig.isRelease();
    }
}

package com.renvovan.startup.common;

import com.renvovan.startup.common.http.ApiUrls;
import com.renvovan.startup.common.user.BuildType;

/**
 * The build's server addresses and folders, as StartupConfig holds them.
 */
public class AppConfig {

    public static String getDeviceModel() {
        return StartupConfig.getDeviceModel();
    }

    public static BuildType getBuildType() {
        return StartupConfig.getBuildType();
    }

    /**
     * The API base without its closing "/", for callers that append "/path".
     */
    public static String getApiBaseUrl() {
        String base = ApiUrls.getApiBaseUrl();
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    public static String getWebBaseUrl() {
        return ApiUrls.getWebBaseUrl();
    }
}

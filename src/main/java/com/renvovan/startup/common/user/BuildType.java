package com.renvovan.startup.common.user;

import com.renvovan.startup.common.http.ApiUrls;

/**
 * The server a build talks to. Each type's address is the code's own default; ApiUrls lets the
 * setting cicada.api.base stand in for it.
 */
public enum BuildType {
    TEST(0, "http://10.10.68.11:10000/"),
    RELEASE_PRE(1, "https://app.example:10000/"),
    RELEASE(2, "https://app.example:9000/");

    private final int value;
    private final String baseUrl;

    BuildType(int value, String baseUrl) {
        this.value = value;
        this.baseUrl = baseUrl;
    }

    public int getValue() {
        return value;
    }

    public String getBaseUrl() {
        return ApiUrls.getBaseUrl(baseUrl);
    }
}

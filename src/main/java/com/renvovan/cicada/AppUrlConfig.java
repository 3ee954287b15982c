package com.renvovan.cicada;

/**
 * Web pages the older version's settings screens open.
 */
public class AppUrlConfig {

    public static String getTermsAgreementURL() {
        return AppConfig.getTermsAgreementURL();
    }

    public static String getVersionIntroduceURL() {
        return com.renvovan.startup.common.AppConfig.getWebBaseUrl() + "yxbAppWeb/about/versionIntroduce.html";
    }
}

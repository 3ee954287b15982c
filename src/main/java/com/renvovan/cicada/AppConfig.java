/*
 * Builds the addresses of web pages by joining the framework's web base address, the fixed folder
 * yxbAppWeb/ and a page path, and reports whether the build is a release by asking StartupConfig.
 * Every page getter goes through page, so a change to the folder lands in one place.
 * getActivityUrl instead starts from an address carried by a RichTxtInfo and adds the saved login
 * token as a query parameter.
 */
package com.renvovan.cicada;

import com.renvovan.startup.common.StartupConfig;
import com.torsalio.buisness.message.domain.RichTxtInfo;
import com.torsalio.storage.preferences.AppSharedPreferences;

/**
 * The older version's web pages: each under the web base address the framework's settings give.
 */
public class AppConfig {

    /**
     * Joins the parts with no separator of its own, so the base address must end with a slash;
     * path is put in as given, with no escaping.
     */
    private static String page(String path) {
        return com.renvovan.startup.common.AppConfig.getWebBaseUrl() + "yxbAppWeb/" + path;
    }

    public static boolean isRelease() {
        return StartupConfig.isRelease();
    }

    public static String getHelpURL(String helpId) {
        return page("help/detail.html?id=" + helpId);
    }

    public static String getHelpLoginURL() {
        return page("help/login.html");
    }

    public static String getHelpClassCodeURL() {
        return page("help/classCode.html");
    }

    public static String getHelpActiveValueURL() {
        return page("help/activeValue.html");
    }

    public static String getHelpRankingRulesURL() {
        return page("help/rankingRules.html");
    }

    public static String getHelpWhatIsHomeContanctBookURL() {
        return page("help/homeContactBook.html");
    }

    public static String getTermsAgreementURL() {
        return page("agreement/userAgreement.html");
    }

    public static String getAboutAdminURL() {
        return page("about/admin.html");
    }

    public static String getAboutLeaderURL() {
        return page("about/leader.html");
    }

    public static String getActiveValueURL() {
        return page("activeValue/index.html");
    }

    public static String getCreditStoreUrl() {
        return page("creditStore/index.html");
    }

    public static String getSecurityDetailUrl() {
        return page("security/detail.html");
    }

    public static String getWatchDetailURL() {
        return page("watch/detail.html");
    }

    public static String getvipPrivilegeUrl() {
        return page("vip/privilege.html");
    }

    public static String getBabyGrowthPath(long childId) {
        return page("babyGrowth/index.html?childId=" + childId);
    }

    /**
     * An activity's page: its address with the user's login token.
     */
    public static String getActivityUrl(RichTxtInfo info) {
        String url = info.getContenturl();
        // Picks the joiner by whether the address already has a query: a?b=1 gives a?b=1&token=T,
        // while a gives a?token=T. getContenturl must not return null, since contains is called on
        // it.
        return url + (url.contains("?") ? "&" : "?") + "token=" + AppSharedPreferences.getInstance().getLoginToken();
    }
}

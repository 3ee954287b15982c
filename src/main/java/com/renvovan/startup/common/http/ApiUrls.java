/*
 * Builds the app's server and web-page addresses by string joining. getBaseUrl lets the system
 * property replace an address given in code. getApiBaseUrl asks the current build type for its
 * address. Web pages are built by page(): web base + "yxbAppWeb/" + path, then withToken adds the
 * session token and the page's query. The token is read from UserSession each time a link is
 * built. Share and agreement links skip withToken and carry no token.
 */
package com.renvovan.startup.common.http;

import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.user.BuildType;
import com.renvovan.startup.common.user.UserSession;

/**
 * Where the app's server and its web pages are. The system property cicada.api.base, when set,
 * stands in for every server address the code names (a run points it at the backend stand-in).
 * The web pages are the server's pages under yxbAppWeb/, opened with the user's token.
 */
public class ApiUrls {

    public static final String BASE_PROPERTY = "cicada.api.base";
    private static final String WEB_BASE = "http://app.example/";

    /**
     * The setting when given, else the address the code names.
     */
    public static String getBaseUrl(String codeUrl) {
        String setting = System.getProperty(BASE_PROPERTY);
        // Both a missing property and an empty one fall back to the address given in code.
        return setting != null && !setting.isEmpty() ? setting : codeUrl;
    }

    public static String getApiBaseUrl() {
        // With no build type set yet, the release build's address is used.
        BuildType type = StartupConfig.getBuildType() != null ? StartupConfig.getBuildType() : BuildType.RELEASE;
        return type.getBaseUrl();
    }

    public static String getWebBaseUrl() {
        return getBaseUrl(WEB_BASE);
    }

    private static String withToken(String url, String query) {
        // The query parts all start with "&", so they follow the token directly. For example,
        // page("leave/leaveList.html", "&customerType=1&schoolId=5") yields <web
        // base>yxbAppWeb/leave/leaveList.html?token=T&customerType=1&schoolId=5. A url that
        // already has "?" gets "&token=" instead.
        return url + (url.contains("?") ? "&" : "?") + "token=" + UserSession.getInstance().getLoginToken() + query;
    }

    private static String page(String path, String query) {
        return withToken(getWebBaseUrl() + "yxbAppWeb/" + path, query);
    }

    private static String schoolPage(String path, int customerType, long schoolId) {
        return page(path, "&customerType=" + customerType + "&schoolId=" + schoolId);
    }

    private static String messagePage(String path, int customerType, String messageId, Long schoolId) {
        // The schoolId parameter is a boxed Long, so a null prints as the text "null" in the link.
        return page(path, "&customerType=" + customerType + "&messageId=" + messageId + "&schoolId=" + schoolId);
    }

    /**
     * An app web link (yxbAppWeb) opened with the user's token; a relative one under the web base.
     */
    public static String resolve(String url) {
        // Any url starting with "http" (https included) is used as given. Anything else is
        // appended to the web base exactly as it is, leading "/" included.
        return withToken(url.startsWith("http") ? url : getWebBaseUrl() + url, "");
    }

    public static String buildUrl(String url, long schoolId, int customerType) {
        return withToken(url, "&schoolId=" + schoolId + "&customerType=" + customerType);
    }

    public static String buildRelativeUrl(String url, long schoolId, int customerType) {
        // One leading "/" is removed because the web base in code ends with "/". "/a/b.html" and
        // "a/b.html" therefore give the same link.
        return buildUrl(getWebBaseUrl() + (url.startsWith("/") ? url.substring(1) : url), schoolId, customerType);
    }

    public static String getLeaveRequestUrl(int customerType, long schoolId) {
        return schoolPage("leave/leaveList.html", customerType, schoolId);
    }

    public static String getLeaveRequestUrl(int customerType, String messageId, Long schoolId) {
        return messagePage("leave/leaveDetail.html", customerType, messageId, schoolId);
    }

    public static String getWarnRequestUrl(int customerType, long schoolId) {
        return schoolPage("exhort/exhortList.html", customerType, schoolId);
    }

    public static String getWarnRequestUrl(int customerType, String messageId, Long schoolId) {
        return messagePage("exhort/exhortDetail.html", customerType, messageId, schoolId);
    }

    /**
     * The long schoolId is boxed to Long for the detail-page overload.
     */
    public static String getLeaveUrl(int customerType, String messageId, long schoolId) {
        return getLeaveRequestUrl(customerType, messageId, schoolId);
    }

    public static String getExhortUrl(int customerType, String messageId, long schoolId) {
        return getWarnRequestUrl(customerType, messageId, schoolId);
    }

    public static String getBillUrl(int customerType, String messageId, long schoolId) {
        return messagePage("bill/billDetail.html", customerType, messageId, schoolId);
    }

    public static String buildOrderDetailUrl(int customerType, String orderId, long schoolId) {
        return page("order/orderDetail.html", "&customerType=" + customerType + "&orderId=" + orderId
                + "&schoolId=" + schoolId);
    }

    public static String getZhiliaoClassroomUrl(int customerType, long schoolId) {
        return schoolPage("classroom/index.html", customerType, schoolId);
    }

    public static String getActivityCenterUrl(int customerType, long schoolId) {
        return schoolPage("activity/activityCenter.html", customerType, schoolId);
    }

    public static String getGrowingTrackUrl(int customerType, long schoolId) {
        return schoolPage("growth/growingTrack.html", customerType, schoolId);
    }

    public static String getPayAssistantUrl(int customerType, long schoolId) {
        return schoolPage("pay/payAssistant.html", customerType, schoolId);
    }

    public static String getNewsDetailUrl(long newsId) {
        return page("news/newsDetail.html", "&newsId=" + newsId);
    }

    public static String getFreshShareUrl(String messageId, String classIds) {
        // No token is added, so the page opens the same for whoever follows the link.
        return getWebBaseUrl() + "yxbAppWeb/share/freshShare.html?messageId=" + messageId + "&classIds=" + classIds;
    }

    public static String getRecipeShareUrl(Long schoolId, Long recipeId, int diet) {
        return getWebBaseUrl() + "yxbAppWeb/share/recipeShare.html?schoolId=" + schoolId + "&recipeId=" + recipeId
                + "&diet=" + diet;
    }

    public static String getWeekRecipeShareUrl(Long schoolId, Long recipeId, int diet, Long startDate) {
        // Reuses the recipe share link, whose query already started with "?", and appends
        // startDate.
        return getRecipeShareUrl(schoolId, recipeId, diet) + "&startDate=" + startDate;
    }

    public static String getRewardRulesUrl() {
        return page("credit/rewardRules.html", "");
    }

    public static String getCreditMallUrl() {
        return page("credit/creditMall.html", "");
    }

    /**
     * The agreement pages carry no token and no query.
     */
    public static String getAgreementUrl() {
        return getWebBaseUrl() + "yxbAppWeb/agreement/userAgreement.html";
    }

    public static String getServiceAgreementUrl() {
        return getWebBaseUrl() + "yxbAppWeb/agreement/serviceAgreement.html";
    }
}

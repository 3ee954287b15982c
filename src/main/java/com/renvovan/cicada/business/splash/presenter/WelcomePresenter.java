/*
 * Decides which splash entry the splash screen shows. showCachedSplash runs first so that a cached
 * entry inside its window appears at once. loadWelcomePage then posts the screen size to the
 * welcome-page service and reconciles the answer with the entry cached in AppPreferences. When the
 * server has nothing usable or the request fails, loadAdsenseBanner fetches a JSONP ad list and
 * shows its first item, falling back to the cached entry or an empty one. reportAdsenseOperation
 * sends display and click events for banner ads and ignores their results.
 */
package com.renvovan.cicada.business.splash.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.business.appliance.home.api.ApplianceApi;
import com.renvovan.cicada.business.appliance.home.domain.FlowTreasureBannerInfo;
import com.renvovan.cicada.business.splash.api.WelcomeApi;
import com.renvovan.cicada.business.splash.domain.WelcomeData;
import com.renvovan.cicada.business.splash.view.WelcomeView;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DisplayUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 启动页面逻辑处理
 */

public class WelcomePresenter extends BasePresenter {
    /**
     * 视图对象
     */
    private WelcomeView view;

    /**
     * 上下文
     */
    private Context context;

    public WelcomePresenter(WelcomeView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * 加载启动页面
     */
    public void loadWelcomePage(Context context) {

        // Screen width and height are sent as request parameters, measured with the context
        // argument rather than the stored field.
        Request request = new Request.Builder()
                .withParam("width", Integer.valueOf(DisplayUtils.getScreenWidth(context)))
                .withParam("height", Integer.valueOf(DisplayUtils.getScreenHeight(context))).build();
        // The request runs on the IO scheduler and results arrive on the Android main thread, so
        // the callbacks can update the view directly. SplashActivity calls unsubscribe on this
        // presenter in onDestroy.
        subscribe(
                ServiceFactory.create(WelcomeApi.class)
                        .fetchWelcomePage(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpSubscriber<WelcomeData>() {
                            @Override
                            public void onSuccess(WelcomeData helpDetail) {

                                // A callback can arrive after the screen is gone. isDestroy guards
                                // every view call here and also skips all cache changes.
                                if (!view.isDestroy()) {

                                    // Outcomes: no cache and no data loads the ad banner. No cache
                                    // with data caches and shows it. Cache and no data loads the
                                    // ad banner and keeps the cache. Cache with data in its time
                                    // window shows it only if the photo changed or the cache was
                                    // outside its own window. Data outside its
                                    // window clears the cache, then loads the ad banner.
                                    WelcomeData localSplashData = AppPreferences.getInstance().getSplashData();

                                    //无本地缓存
                                    if (localSplashData == null) {

                                        //无第三方数据,请求联盟广告开屏广告
                                        if (helpDetail == null) {
                                            loadAdsenseBanner();
                                        }
                                        //有第三方数据
                                        else {
                                            // Type 1 marks server-supplied entries. SplashActivity
                                            // reports clicks only for type 2, so clicks on these
                                            // entries are never reported.
                                            helpDetail.setType(1);
                                            AppPreferences.getInstance().setSplashData(helpDetail);
                                            view.showWelcome(helpDetail);
                                        }

                                    }
                                    //有本地缓存
                                    else {

                                        //获取本地缓存回来的图片路径
                                        String localPhotoUrl = TextUtils.isEmpty(localSplashData.getPhotoUrl()) ? "" :
                                                localSplashData.getPhotoUrl();

                                        //无第三方数据,请求联盟广告开屏广告
                                        if (helpDetail == null) {
                                            loadAdsenseBanner();
                                            // Ends the callback early. The cached entry stays in
                                            // preferences, so a later showCachedSplash can still
                                            // show it.
                                            return;
                                        }
                                        //有第三方数据
                                        else {
                                            //如果第三方数据在服务端有效时间内
                                            if (helpDetail.getStartLine() <= AppPreferences.getInstance().getServerTimeStampNow() &&
                                                    AppPreferences.getInstance().getServerTimeStampNow() <= helpDetail.getDeadLine()) {

                                                //如果第三方数据的图片和本地数据图片不相同,重置一遍本地数据,再从新显示
                                                if (!localPhotoUrl.equalsIgnoreCase(helpDetail.getPhotoUrl())
                                                        || localSplashData.getStartLine() > AppPreferences.getInstance().getServerTimeStampNow()
                                                        || localSplashData.getDeadLine() < AppPreferences.getInstance().getServerTimeStampNow()) {
                                                    // Only reached when server time is within
                                                    // [startLine, deadLine], both ends inclusive, and
                                                    // the photo URL differs from the cached one,
                                                    // ignoring case, or the cached copy is outside its
                                                    // own window. The same photo with a cache in its
                                                    // window leaves the screen as showCachedSplash set it.
                                                    helpDetail.setType(1);
                                                    // Example: a cached photo of null becomes "" above,
                                                    // and a server photo of "a.png" differs, so the
                                                    // entry is retyped, cached and shown. A null server
                                                    // photo also counts as changed, because
                                                    // equalsIgnoreCase(null) returns false.
                                                    AppPreferences.getInstance().setSplashData(helpDetail);//缓存第三方数据
                                                    // Replaces whatever showCachedSplash displayed,
                                                    // along with SplashActivity's stored entry, so a
                                                    // later tap follows the new url.
                                                    view.showWelcome(helpDetail);
                                                }

                                            }
                                            //如果第三方数据不在服务端有效时间内
                                            else {
                                                // The cache is cleared before the banner is loaded.
                                                // The banner's fallback then finds no cached entry
                                                // and shows an empty one, and a later
                                                // showCachedSplash shows nothing.
                                                AppPreferences.getInstance().setSplashData(null);//清除本地缓存数据
                                                loadAdsenseBanner();
                                            }

                                        }
                                    }

                                }


                            }


                            @Override
                            public void onFailure(String errorCode, String message) {
                                if (!view.isDestroy()) {
                                    // On a failed welcome-page request the cache is left
                                    // untouched, so the banner's fallback can still show the
                                    // cached entry.
                                    loadAdsenseBanner();
                                }
                            }
                        }));
    }

    /**
     * Fetches the ad list as JSONP with fixed query parameters and turns its first item into a
     * type 2 entry. An empty body, an empty list and a failed request all fall back to the cached
     * entry, or to a new empty WelcomeData when nothing is cached. An empty entry has no url, so
     * SplashActivity ignores taps on it.
     */
    private void loadAdsenseBanner() {
        subscribe(
                ServiceFactory.createJsonp(ApplianceApi.class, "https://ads.example", "&adsenseAddressCode=F004&age=&districtNo=&callback=showData")
                        .getAdsenseList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpSubscriber<String>() {
                            @Override
                            public void onSuccess(String prizeList) {
                                if (view.isDestroy()) {
                                    return;
                                }

                                if (TextUtils.isEmpty(prizeList)) {
                                    WelcomeData welcomeData = AppPreferences.getInstance().getSplashData();
                                    if (welcomeData == null) {
                                        welcomeData = new WelcomeData();
                                    }
                                    // No time check is made on this path, so a cached entry is
                                    // shown even when its window has passed.
                                    view.showWelcome(welcomeData);
                                    return;
                                }

                                // Strips the JSONP wrapper. For showData([{...}]), the text
                                // between the first "(" and the last ")" is [{...}], which is then
                                // parsed as a JSON array. The body must contain both parentheses
                                // for these indexes to be valid.
                                String jsonStr = prizeList.substring(prizeList.indexOf("(") + 1, prizeList.lastIndexOf(")"));
                                List<FlowTreasureBannerInfo> list = JSON.parseArray(jsonStr, FlowTreasureBannerInfo
                                        .class);
                                if (CollectionUtils.isNotEmpty(list)) {
                                    // Only the first banner in the list is used.
                                    FlowTreasureBannerInfo flowTreasureBannerInfo = list.get(0);
                                    WelcomeData welcomeData = new WelcomeData();
                                    welcomeData.setPhotoUrl(flowTreasureBannerInfo.getAdsenseUrl());
                                    welcomeData.setUrl(flowTreasureBannerInfo.getSkipUrl());
                                    welcomeData.setCode(flowTreasureBannerInfo.getAdsenseCode());
                                    // Type 2 makes SplashActivity report taps on this entry.
                                    // Banner entries are never cached, so a later launch cannot
                                    // show one from preferences.
                                    welcomeData.setType(2);
                                    //启动页第三方
                                    view.showWelcome(welcomeData);
                                    // Reports a display event right after showing the banner.
                                    // reportAdsenseOperation sends nothing when no user is logged
                                    // in.
                                    reportAdsenseOperation(flowTreasureBannerInfo.getAdsenseCode(), "1");
                                } else {
                                    WelcomeData welcomeData = AppPreferences.getInstance().getSplashData();
                                    if (welcomeData == null) {
                                        welcomeData = new WelcomeData();
                                    }
                                    view.showWelcome(welcomeData);
                                }
                            }

                            @Override
                            public void onFailure(String errorCode, String message) {
                                if (!view.isDestroy()) {
                                    WelcomeData welcomeData = AppPreferences.getInstance().getSplashData();
                                    if (welcomeData == null) {
                                        welcomeData = new WelcomeData();
                                    }
                                    view.showWelcome(welcomeData);
                                }
                            }
                        })
        );
    }


    /**
     * Shows the cached entry only when server time lies in [startLine, deadLine], both ends
     * inclusive. Example: with startLine 100 and deadLine 200, a time of 200 shows it and 201 does
     * not. With no cache, or outside the window, the view is left unchanged. This method checks
     * view for null rather than calling isDestroy.
     */
    public void showCachedSplash() {
        WelcomeData localSplashData = AppPreferences.getInstance()
                .getSplashData();
        if (localSplashData != null
                && localSplashData.getStartLine() <= AppPreferences.getInstance().getServerTimeStampNow()
                && AppPreferences.getInstance().getServerTimeStampNow()
                <= localSplashData.getDeadLine()) {
            if (view != null) {
                view.showWelcome(localSplashData);
            }
        }
    }

    /**
     * Sends a tracking call for a banner ad. "1" is sent as operation=1 (display), and any other
     * value is sent as operation=2, which SplashActivity uses for a tap. Nothing is sent when the
     * stored user id is zero or negative.
     */
    public void reportAdsenseOperation(String adsenseCode, String operation) {

        if (AppPreferences.getInstance().getUserId() <= 0) {
            return;
        }

        String params = null;
        if (TextUtils.equals("1", operation)) {
            params = "&userId=" + AppPreferences.getInstance().getUserId() +
                    "&adsenseCode=" + adsenseCode + "&operation=1&callback=getData";
        } else {
            params = "&userId=" + AppPreferences.getInstance().getUserId() +
                    "&adsenseCode=" + adsenseCode + "&operation=2&callback=getData";
        }

        subscribe(
                ServiceFactory.createJsonp(ApplianceApi.class, "https://ads.example", params)
                        .addBuryingPoint()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpSubscriber<String>() {
                            // Both callbacks are empty, so a failed report is dropped and does not
                            // affect the screen.
                            @Override
                            public void onSuccess(String prizeList) {

                            }

                            @Override
                            public void onFailure(String errorCode, String message) {

                            }
                        })
        );

    }
}

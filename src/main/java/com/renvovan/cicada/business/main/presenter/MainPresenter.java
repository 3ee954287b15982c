/*
 * Runs the main screen's network calls and hands the results to a MainView. loadPopBanner asks the
 * server for a pop-up banner. When no usable banner comes back, it falls back to
 * loadFlowTreasureBanner, which fetches an ad list from a JSONP endpoint, turns the first item
 * into a PopBanner and then reports it through reportAdsenseOperation. checkDeviceId passes the
 * device-bound flag to the view. Every request subscribes on the io scheduler, is observed on the
 * main thread and is registered with addSubscription, and each callback that touches the view
 * first returns if view.isDestroy() is true.
 */
package com.renvovan.cicada.business.main.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.business.appliance.home.api.ApplianceApi;
import com.renvovan.cicada.business.appliance.home.domain.FlowTreasureBannerInfo;
import com.renvovan.cicada.business.contact.domain.FamilyInfo;
import com.renvovan.cicada.business.main.api.MainApi;
import com.renvovan.cicada.business.main.domain.PopBanner;
import com.renvovan.cicada.business.main.view.MainView;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.cicada.storage.preference.UserPreferences;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.util.CollectionUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainPresenter extends BasePresenter {
    Context context;
    MainView view;

    public MainPresenter(Context context, MainView view) {
        this.context = context;
        this.view = view;
    }

    public void loadPopBanner() {
        addSubscription(ServiceFactory.create(MainApi.class).getPopBanner(new Request.Builder().build()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<PopBanner>() {
                    @Override
                    public void onSuccess(PopBanner t) {
                        // The reply can arrive after the screen is gone, so the view is not
                        // touched once it reports itself destroyed.
                        if (view.isDestroy()) {
                            return;
                        }
                        view.dismissWaitDialog();
                        if (t == null) {
                            loadFlowTreasureBanner();
                        } else if (TextUtils.isEmpty(t.getUrl()) || t.getId() <= 0) {
                            loadFlowTreasureBanner();
                        } else {
                            // If hasShowPopBanner is true for this id, nothing is shown and no
                            // fallback is loaded. Status 1 marks a banner from this endpoint,
                            // while the ad built in loadFlowTreasureBanner gets status 2.
                            if (!UserPreferences.getInstance().hasShowPopBanner(t.getId())) {
                                t.setStatus(1);
                                view.showPopBanner(t);
                            }
                        }
                    }

                    // On failure only the wait dialog is closed, and no fallback banner is tried.
                    @Override
                    public void onFailure(String message, String errorCode) {
                        if (view.isDestroy()) {
                            return;
                        }
                        view.dismissWaitDialog();
                    }
                }));
    }

    /**
     * The only caller is loadPopBanner's success path, after it has already closed the wait
     * dialog. The params carry the adsenseAddressCode, the user's custom type and the callback
     * name showData.
     */
    private void loadFlowTreasureBanner() {
        String url = "https://llb.soeasypay.cn";
        String params = "&adsenseAddressCode=F005&age=&districtNo=&callback=showData&userType=" + UserPreferences.getInstance().getCustomType();
        addSubscription(ServiceFactory.create(ApplianceApi.class, url, params).getAdsenseList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onSuccess(String t) {
                        if (view.isDestroy()) {
                            return;
                        }
                        view.dismissWaitDialog();
                        if (!TextUtils.isEmpty(t)) {
                            // The response is wrapped in a JSONP callback; take the JSON between the parentheses
                            int start = t.indexOf("(") + 1;
                            // lastIndexOf keeps any parentheses inside the JSON intact; for
                            // showData([]) the '(' sits at 8, so start is 9, end is 11 and
                            // substring yields "[]".
                            int end = t.lastIndexOf(")");
                            String json = t.substring(start, end);
                            List<FlowTreasureBannerInfo> infoList = JSON.parseArray(json, FlowTreasureBannerInfo.class);
                            if (CollectionUtils.isNotEmpty(infoList)) {
                                // Only the first ad is shown. Its adsenseCode also serves as the
                                // banner title and is reported with action "1" right after the
                                // view is asked to show it.
                                FlowTreasureBannerInfo info = infoList.get(0);
                                PopBanner ban = new PopBanner();
                                ban.setImage(info.getAdsenseUrl());
                                ban.setUrl(info.getSkipUrl());
                                ban.setTitle(info.getAdsenseCode());
                                ban.setStatus(2);
                                view.showPopBanner(ban);
                                reportAdsenseOperation(info.getAdsenseCode(), "1");
                            }
                        }
                    }

                    // Failures are ignored here, since the wait dialog was already dismissed by
                    // the caller.
                    @Override
                    public void onFailure(String message, String errorCode) {
                    }
                }));
    }

    /**
     * Action "1" sends operation=1, and any other value, null included, sends operation=2. For
     * example, ("X", "2") builds &userId=<id>&adsenseCode=X&operation=2&callback=getData. The
     * reply is ignored on both success and failure.
     */
    public void reportAdsenseOperation(String adsenseCode, String action) {
        String params;
        if (TextUtils.equals("1", action)) {
            params = "&userId=" + AppPreferences.getInstance().getUserId() + "&adsenseCode=" + adsenseCode + "&operation=1" + "&callback=getData";
        } else {
            params = "&userId=" + AppPreferences.getInstance().getUserId() + "&adsenseCode=" + adsenseCode + "&operation=2" + "&callback=getData";
        }
        String url = "https://llb.soeasypay.cn";
        addSubscription(ServiceFactory.create(ApplianceApi.class, url, params).addBuryingPoint().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onSuccess(String t) {
                    }

                    @Override
                    public void onFailure(String message, String errorCode) {
                    }
                }));
    }

    public void checkDeviceId() {
        addSubscription(ServiceFactory.create(MainApi.class).checkDeviceId(new Request.Builder().build()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<FamilyInfo>() {
                    @Override
                    public void onSuccess(FamilyInfo t) {
                        if (view.isDestroy()) {
                            return;
                        }
                        view.dismissWaitDialog();
                        // A null reply only closes the dialog; otherwise FamilyInfo.isB() is
                        // passed on as the bound flag.
                        if (t != null) {
                            view.showDeviceBound(t.isB());
                        }
                    }

                    @Override
                    public void onFailure(String message, String errorCode) {
                        if (view.isDestroy()) {
                            return;
                        }
                        view.dismissWaitDialog();
                    }
                }));
    }
}

package com.renvovan.cicada.business.live.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.live.api.LiveApi;
import com.renvovan.cicada.business.live.domain.TimeSettingRequest;
import com.renvovan.cicada.business.live.view.TimeSettingView;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Saves the open time settings for a set of cameras in one school. saveTimeSetting flattens a
 * TimeSettingRequest into request parameters and sends it through the LiveApi instance made in the
 * constructor. It reports back to TimeSettingView on the main thread and skips the view once it is
 * destroyed.
 */
public class LiveTimeSettingPresenter extends BasePresenter {
    private TimeSettingView view;
    private Context context;

    private LiveApi api;

    public LiveTimeSettingPresenter(TimeSettingView fragment, Context context) {
        view = fragment;
        this.context = context;
        api = ServiceFactory.create(LiveApi.class);
    }

    public void saveTimeSetting(TimeSettingRequest request) {
        view.showWaitDialog();
        Request req=new Request.Builder()
                .withParam("schoolId",request.getSchoolId())
                .withParam("deviceIds", request.getDeviceIds())
                .withParam("openStatus",1)
                .withParam("weeks",request.getWeeks())
                .withParam("timeList",JSON.toJSONString(request.getTimeList()))
                .build();
        Subscription subscription=api.setTimeSetting(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        if(!view.isDestroy()){
                            // On success the view's showNoUpdate is called directly; in this class
                            // the wait dialog is dismissed only on the error path.
                            view.showNoUpdate();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if(!view.isDestroy()){
                            view.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(errorCode,errorMessage);
                        }
                    }
                });
        // Registered with the base presenter like the other requests.
        addSubscription(subscription);
    }
}

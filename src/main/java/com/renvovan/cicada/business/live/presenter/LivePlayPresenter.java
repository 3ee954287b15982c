package com.renvovan.cicada.business.live.presenter;

import android.content.Context;

import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.live.api.LiveApi;
import com.renvovan.cicada.business.live.domain.CameraLivePlayInfo;
import com.renvovan.cicada.business.live.view.LivePlayView;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fetches the live play address for one camera and passes it to LivePlayView. A wait dialog covers
 * the request, which runs on an io thread and reports on the main thread. The callbacks do nothing
 * once the view is destroyed.
 */
public class LivePlayPresenter extends BasePresenter {
    private LivePlayView view;
    private Context context;
    public LivePlayPresenter(Context context,LivePlayView view) {
        this.context = context;
        this.view = view;
    }

    public void loadPlayInfo(final String deviceId) {
        view.showWaitDialog();
        LiveApi liveApi = ServiceFactory.create(LiveApi.class);
        // The request asks for the HTTP kind of address for this deviceId.
        Subscription subscription = liveApi.getViewAddress(new Request.Builder().withParam("deviceId", deviceId).withParam("type", "HTTP").build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<CameraLivePlayInfo>() {
                    @Override
                    public void onSuccess(CameraLivePlayInfo playInfo) {
                        if(!view.isDestroy()){
                            view.dismissWaitDialog();
                            // The deviceId captured from the call is written onto the result
                            // before the view sees it, so the view can tell which camera the
                            // address belongs to.
                            playInfo.setDeviceId(deviceId);
                            view.showLivePlay(playInfo);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if(!view.isDestroy()) {
                            view.dismissWaitDialog();
                            // The error message is shown to the user first, and then the code and
                            // message go to AppSessionHelper.
                            view.showError(errorMessage);
                            AppSessionHelper.handleErrorCode(errorCode,errorMessage);
                        }
                    }
                });
        addSubscription(subscription);
    }
}

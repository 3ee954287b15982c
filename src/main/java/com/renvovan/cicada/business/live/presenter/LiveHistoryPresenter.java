package com.renvovan.cicada.business.live.presenter;

import android.content.Context;

import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.live.api.LiveApi;
import com.renvovan.cicada.business.live.domain.LiveOpenHistory;
import com.renvovan.cicada.business.live.view.OpenHistoryView;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the live open period history for one school and hands it to OpenHistoryView, with a wait
 * dialog around the call. The response arrives on the main thread, and each callback touches the
 * view only while it is not destroyed.
 */
public class LiveHistoryPresenter extends BasePresenter {
    private Context context;
    private OpenHistoryView view;

    public LiveHistoryPresenter(Context context,OpenHistoryView view) {
        this.context = context;
        this.view = view;
    }

    public void loadOpenHistory(final long masterId) {
        view.showWaitDialog();
        // The school id goes both into the string given to ServiceFactory.create and into the
        // request body.
        LiveApi liveApi = ServiceFactory.create(LiveApi.class, "&schoolId="+ masterId);
        Subscription subscription = liveApi.getCameraOpenRecords(new Request.Builder().withParam("schoolId",masterId).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<LiveOpenHistory>>() {

                    @Override
                    public void onSuccess(List<LiveOpenHistory> liveOpenHistories) {
                        if(!view.isDestroy()){
                            view.dismissWaitDialog();
                            view.showOpenHistory(liveOpenHistories);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if(!view.isDestroy()) {
                            view.dismissWaitDialog();
                            // On failure the view switches to its empty state before the error
                            // code is handed to AppSessionHelper.
                            view.showEmpty();
                            AppSessionHelper.handleErrorCode(errorCode,errorMessage);
                        }
                    }
                });
        // Registered with the base presenter like the other loads in this package.
        addSubscription(subscription);
    }
}

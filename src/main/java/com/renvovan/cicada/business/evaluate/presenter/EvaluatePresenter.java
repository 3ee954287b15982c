/*
 * Sends the user's score and feedback text as one request through EvaluateApi, with a wait dialog
 * shown while it runs. The call runs on an io thread and its callbacks come back on the main
 * thread. Each callback touches the view only while it is not destroyed. Success ends in the
 * view's showNoUpdate, and failure hands the code and message to AppSessionHelper.
 */
package com.renvovan.cicada.business.evaluate.presenter;

import android.content.Context;

import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.evaluate.api.EvaluateApi;
import com.renvovan.cicada.business.evaluate.view.EvaluateView;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EvaluatePresenter {
    private Context context;
    private EvaluateView view;

    public EvaluatePresenter(Context context,EvaluateView view) {
        this.context = context;
        this.view = view;
    }

    public void submitEvaluation(int score,String text) {
        // The dialog is dismissed in both callbacks, but only while the view is still alive.
        view.showWaitDialog();
        ServiceFactory.create(EvaluateApi.class).submit(new Request.Builder()
                .withParam("score",score)
                .withParam("content",text)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {

                    @Override
                    public void onSuccess(String result) {
                        if(!view.isDestroy()){
                            view.dismissWaitDialog();
                            view.showNoUpdate();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if(!view.isDestroy()) {
                            view.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(errorCode,errorMessage);
                        }
                    }
                });

    }
}

/*
 * Loads the credit points home page and the credit history for two different screens. Each
 * constructor stores only one of creditHomeView and integrationView and leaves the other null, so
 * loadCreditHome works only on an instance built with a CreditHomeView and loadIntegration only on
 * one built with an IntegrationView; the other method reaches a null view when its reply arrives.
 * Both calls run on an io thread, reply on the main thread and pass failures to
 * AppSessionHelper.handleErrorCode.
 */
package com.renvovan.cicada.business.mine.presenter;

import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.mine.api.MineService;
import com.renvovan.cicada.business.mine.domain.CreditHomeInfo;
import com.renvovan.cicada.business.mine.domain.IntegrationInfo;
import com.renvovan.cicada.business.mine.view.CreditHomeView;
import com.renvovan.cicada.business.mine.view.IntegrationView;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreditHomePresenter extends BasePresenter {
    private CreditHomeView creditHomeView;
    private IntegrationView integrationView;
    private MineService service;


    public CreditHomePresenter(CreditHomeView creditHomeView) {
        this.creditHomeView = creditHomeView;
        initService();
    }

    public CreditHomePresenter(IntegrationView integrationView) {
        this.integrationView = integrationView;
        initService();
    }


    private void initService() {
        service = ServiceFactory.create(MineService.class);
    }

    /**
     * 加载信用积分主页
     */
    public void loadCreditHome() {
        // Sends an empty Request. No wait dialog is opened here, yet both callbacks dismiss one,
        // so a caller that shows the dialog before this call leaves closing it to these callbacks.
        final Request request = new Request.Builder().build();
        Observable<CreditHomeInfo> observable = service.getCreditHomePage(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Subscription subscription = observable.subscribe(new HttpSubscriber<CreditHomeInfo>() {
            @Override
            public void onSuccess(CreditHomeInfo creditHomeInfo) {
                if (!creditHomeView.isDestroy()) {
                    creditHomeView.dismissWaitDialog();
                    creditHomeView.showCreditHome(creditHomeInfo);
                }
            }

            @Override
            public void onError(String code, String message) {
                if (!creditHomeView.isDestroy()) {
                    creditHomeView.dismissWaitDialog();
                    AppSessionHelper.handleErrorCode(code, message);
                }
            }
        });
        addSubscription(subscription);
    }

    /**
     * 加载积分记录
     */
    public void loadIntegration(String loadTime) {
        // Only queryTime is sent, with no count. On error the message is shown with its code as
        // title, again on its own, and then passed with the code to handleErrorCode.
        final Request request = new Request.Builder()
                .withParam("queryTime", loadTime)
                .build();
        Observable<IntegrationInfo> observable = service.getCreditDetailList(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Subscription subscription = observable.subscribe(new HttpSubscriber<IntegrationInfo>() {
            @Override
            public void onSuccess(IntegrationInfo integrationInfo) {
                if (!integrationView.isDestroy() && null != integrationView) {
                    integrationView.showIntegration(integrationInfo);
                }
            }

            @Override
            public void onError(String code, String message) {
                if (!integrationView.isDestroy()) {
                    if (null != integrationView) {
                        integrationView.showMessageWithTitle(code, message);
                        integrationView.showMessage(message);
                    }
                    AppSessionHelper.handleErrorCode(code,message);
                }
            }
        });
        addSubscription(subscription);
    }


}

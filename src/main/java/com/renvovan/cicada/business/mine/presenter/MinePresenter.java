/*
 * Feeds the personal-center home screen: post and favourite counts, a user's profile, the session
 * context and the daily sign-in. Each method builds a Request, runs the MineService or LoginApi
 * call on an io thread and handles the reply on the main thread through an HttpSubscriber,
 * registering the Subscription with addSubscription. Results reach the MineView only while it is
 * not destroyed. On failure the view receives just the error code, with an empty message, while
 * AppSessionHelper.handleErrorCode receives the code together with the server's message.
 */
package com.renvovan.cicada.business.mine.presenter;

import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.login.api.LoginApi;
import com.renvovan.cicada.business.mine.api.MineService;
import com.renvovan.cicada.business.mine.domain.CountInfo;
import com.renvovan.cicada.business.mine.domain.SignInfo;
import com.renvovan.cicada.business.mine.view.MineView;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.preference.UserPreferences;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MinePresenter extends BasePresenter {
    private MineView view;
    private MineService service;

    public MinePresenter(MineView view) {
        this.view = view;
        service = ServiceFactory.create(MineService.class);
    }

    /**
     * 获取数量
     */
    public void loadCounts() {
        // Sends no parameters; both counts arrive together in one CountInfo for showCount.
        final Request request = new Request.Builder()
                .build();
        Observable<CountInfo> observable = service.getPublishAndCollectionCount(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Subscription subscription = observable.subscribe(new HttpSubscriber<CountInfo>() {
            @Override
            public void onSuccess(CountInfo count) {
                if (!view.isDestroy() && null != view) {
                    view.showCount(count);
                }
            }

            @Override
            public void onError(String code, String message) {
                if (!view.isDestroy() && null != view) {
                    view.showError(code, "");
                    AppSessionHelper.handleErrorCode(code,message);
                }
            }
        });
        addSubscription(subscription);
    }

    /**
     * 获取用户基本信息
     * @param stoodId 用户 id
     */
    public void loadUserInfo(long stoodId) {
        // stoodId is sent under the key userId.
        final Request request = new Request.Builder()
                .withParam("userId", stoodId)
                .build();
        Observable<ContextUserInfo> observable = service.getUserInfo(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Subscription subscription = observable.subscribe(new HttpSubscriber<ContextUserInfo>() {
            @Override
            public void onSuccess(ContextUserInfo contextUserInfo) {
                if (!view.isDestroy() && null != view) {
                    view.showContextUser(contextUserInfo);
                }
            }

            @Override
            public void onError(String code, String message) {
                if (!view.isDestroy() && null != view) {
                    view.showError(code, "");
                    AppSessionHelper.handleErrorCode(code,message);
                }
            }
        });
        addSubscription(subscription);
    }

    /**
     * 加载用户上下文信息并存入本地
     */
    public void loadContextInfo() {
        final Request request = new Request.Builder()
                .build();
        // Uses LoginApi instead of MineService and creates it through ServiceFactory on every call
        // of this method.
        Observable<ContextInfo> observable = ServiceFactory.create(LoginApi.class)
                .getUserContext(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Subscription subscription = observable.subscribe(new HttpSubscriber<ContextInfo>() {
            @Override
            public void onSuccess(ContextInfo contextInfo) {
                // The context is written to the contacts database and the customer type to
                // UserPreferences before the view check, so local storage is updated even when the
                // screen was destroyed while the request ran; only the display step is skipped
                // then.
                DBContactsHelper.getInstance(StartupConfig.getContext()).insertContactsInfo(StartupConfig.getContext(),contextInfo);
                UserPreferences.getInstance().setCustomType(contextInfo.getCustomerType());
                if (!view.isDestroy() && null != view) {
                    view.showContext(contextInfo);
                }
            }

            @Override
            public void onError(String code, String message) {
                if (!view.isDestroy() && null != view) {
                    view.showError(code, "");
                    AppSessionHelper.handleErrorCode(code,message);
                }
            }
        });
        addSubscription(subscription);
    }


    public void signIn() {
        // The wait dialog opened here is dismissed in both callbacks, but only while the view is
        // not destroyed; the SignInfo reply goes to showSignIn first.
        view.showWaitDialog();
        final Request request = new Request.Builder().build();
        Observable<SignInfo> observable = service.sign(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Subscription subscription = observable.subscribe(new HttpSubscriber<SignInfo>() {
            @Override
            public void onSuccess(SignInfo date) {
                if (!view.isDestroy()) {
                    if (null != view) {
                        view.showSignIn(date);
                    }
                    view.dismissWaitDialog();
                }
            }

            @Override
            public void onError(String code, String message) {
                if (!view.isDestroy()) {
                    if (null != view) {
                        view.showError(code, "");
                        AppSessionHelper.handleErrorCode(code,message);
                    }
                    view.dismissWaitDialog();
                }
            }
        });

        addSubscription(subscription);

    }

}

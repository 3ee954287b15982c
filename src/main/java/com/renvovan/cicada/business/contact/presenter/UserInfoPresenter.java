/*
 * Fetches one user's profile by userId and schoolId and hands it to the view, with an optional
 * wait dialog around the request.
 */
package com.renvovan.cicada.business.contact.presenter;

import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.contact.view.UserView;
import com.renvovan.cicada.business.mine.api.MineService;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads one user's profile for a person's page.
 */
public class UserInfoPresenter extends BasePresenter {
    private UserView view;

    public UserInfoPresenter(UserView view) {
        this.view = view;
    }

    /**
     * Both outcomes close the dialog, even when showLoading was false; nothing reaches the view
     * once it reports destroyed.
     */
    public void loadUserInfo(boolean showLoading, Long userId, Long schoolId) {
        if (showLoading) {
            view.showWaitDialog();
        }
        Request request = new Request.Builder().withParam("userId", userId)
                .withParam("schoolId", schoolId).build();
        // A MineService proxy is created on each call; the request runs on the io scheduler and
        // its result is delivered on the main thread.
        addSubscription(ServiceFactory.create(MineService.class).getUserInfo(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ContextUserInfo>() {
                    @Override
                    public void onSuccess(ContextUserInfo user) {
                        if (!view.isDestroy()) {
                            view.dismissWaitDialog();
                            // The user is passed as received, so a null reply reaches showUserInfo
                            // as null.
                            view.showUserInfo(user);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String message) {
                        if (!view.isDestroy()) {
                            view.dismissWaitDialog();
                            // A failure shows nothing itself; the code goes to AppSessionHelper.
                            AppSessionHelper.handleErrorCode(errorCode, message);
                        }
                    }
                }));
    }
}

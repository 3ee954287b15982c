/*
 * Handles editing the user's and the child's profile: it fetches an upload token, then saves the
 * user's image, sex and name, or the child's id, icon, birth date and sex. Calls run on an io
 * thread and reply on the main thread, and errors reach AppSessionHelper.handleErrorCode after the
 * wait dialog is dismissed. Only loadUploadToken opens the wait dialog, and it leaves it open when
 * the token arrives, while the success paths of updateChild and updateUserInfo dismiss it, so one
 * dialog spans the token request and the later save.
 */
package com.renvovan.cicada.business.mine.presenter;

import android.content.Context;

import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.mine.api.MineService;
import com.renvovan.cicada.business.mine.domain.UpdateUserInfoResponse;
import com.renvovan.cicada.business.mine.view.UploadView;
import com.renvovan.startup.common.domain.UploadToken;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoPresenter  extends BasePresenter {
    private UploadView view;
    private MineService service;
    private Context context;


    public UserInfoPresenter(Context context,UploadView view) {
        this.context = context;
        this.view = view;
        service = ServiceFactory.create(MineService.class);
    }

    /**
     * 获取上传用的token
     */
    public void loadUploadToken() {
        // Success hands the token to onUploadToken without dismissing the dialog; only the error
        // path closes it here.
        view.showWaitDialog();
        final Request request = new Request.Builder()
                .build();
        Observable<UploadToken> observable = service.getQiNiuToken(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Subscription subscription = observable.subscribe(new HttpSubscriber<UploadToken>() {
            @Override
            public void onSuccess(UploadToken date) {
                if (!view.isDestroy() && null != view) {
                    view.onUploadToken(date);
                }
            }

            @Override
            public void onError(String code, String message) {
                if (!view.isDestroy()) {
                    view.dismissWaitDialog();
                    AppSessionHelper.handleErrorCode(code,message);
                }
            }
        });
        addSubscription(subscription);
    }

    /**
     * childBirth and childId are boxed Longs and go into the request as given; a success reply
     * carries no data and leads to showNoUpdate after the dialog is dismissed.
     */
    public void updateChild(final String childIcon, Long childBirth, Long childId, final String childSex) {
        final Request request = new Request.Builder()
                .withParam("childId", childId)
                .withParam("childIcon", childIcon)
                .withParam("childBirth", childBirth)
                .withParam("childSex", childSex)
                .build();
        Observable<ResponseEmpty> observable = service.updateChild(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Subscription subscription = observable.subscribe(new HttpSubscriber<ResponseEmpty>() {
            @Override
            public void onSuccess(ResponseEmpty date) {
                if (!view.isDestroy()) {
                    view.dismissWaitDialog();
                    if (null != view) {
                        view.showNoUpdate();
                    }
                }
            }

            @Override
            public void onError(String code, String message) {
                if (!view.isDestroy()) {
                    view.dismissWaitDialog();
                    AppSessionHelper.handleErrorCode(code,message);
                }
            }
        });
        addSubscription(subscription);
    }

    /**
     * On success the view receives the same imageUrl, userSex and nameZh that were sent, captured
     * as final parameters, instead of values taken from the response.
     */
    public void updateUserInfo(final String imageUrl, final String userSex, final String nameZh) {
        final Request request = new Request.Builder()
                .withParam("imageUrl", imageUrl)
                .withParam("userSex", userSex)
                .withParam("nameZh", nameZh)
                .build();
        Observable<UpdateUserInfoResponse> observable = service.updateUserInfo(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Subscription subscription = observable.subscribe(new HttpSubscriber<UpdateUserInfoResponse>() {
            @Override
            public void onSuccess(UpdateUserInfoResponse updateUserInfoResponse) {
                if (!view.isDestroy()) {
                    view.dismissWaitDialog();
                    view.showUploadResult(imageUrl,userSex,nameZh);

                }
            }

            @Override
            public void onError(String code, String message) {
                if (!view.isDestroy()) {
                    view.dismissWaitDialog();
                    AppSessionHelper.handleErrorCode(code,message);
                }
            }
        });
        addSubscription(subscription);
    }
}

/*
 * Checks whether a newer app build exists and tells the about view. The constructor keeps the view
 * and context and creates a VersionService. checkVersion builds a request from the installed
 * version code and package name, runs the call on an IO thread and receives the answer on the
 * Android main thread. It then maps that answer to showUpdate or showNoUpdate.
 */
package com.renvovan.cicada.business.about.presenter;

import android.content.Context;

import com.renvovan.cicada.app.App;
import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.about.api.VersionService;
import com.renvovan.cicada.business.about.view.AboutView;
import com.renvovan.startup.common.domain.VersionUpdate;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.util.ScreenUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AboutPresenter extends BasePresenter {
    private Context context;
    private VersionService api;
    private AboutView view;

    public AboutPresenter(Context context, AboutView view) {
        this.view = view;
        this.context = context;
        this.api = ServiceFactory.create(VersionService.class);
    }

    /**
     * The flag only decides whether the wait dialog is shown; both callbacks dismiss it either
     * way.
     */
    public void checkVersion(boolean isShowDialog) {
        if (isShowDialog) {
            view.showWaitDialog();
        }
        Request request = new Request.Builder()
                .withParam("clientType", 0)
                .withParam("versionCode", ScreenUtils.getVersionCode(
                        context))
                .withParam("version", ScreenUtils.getVersionCode(context))
                .withParam("clientType", "android")
                .withParam("packageName", App.getInstance().getPackageName())
                .build();
        api.checkVersion(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<VersionUpdate>() {
                    @Override
                    public void onSuccess(VersionUpdate model) {
                        // The response can arrive after the screen is gone, so every view call is
                        // skipped once the view reports itself destroyed.
                        if (!view.isDestroy()) {
                            view.dismissWaitDialog();
                            // A missing body or an update type of 0 both count as no update; any
                            // other type hands the model to showUpdate.
                            if (model == null || model.getUpdateType() == 0) {
                                view.showNoUpdate();
                            } else {
                                view.showUpdate(model);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (!view.isDestroy()) {
                            view.dismissWaitDialog();
                            // A failed check is shown as no update, then the error code and
                            // message go to the app-wide error handler.
                            view.showNoUpdate();
                            AppSessionHelper.handleErrorCode(code, msg);
                        }
                    }
                });
    }
}

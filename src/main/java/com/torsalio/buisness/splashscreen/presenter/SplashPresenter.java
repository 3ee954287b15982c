/*
 * Asks the server for splash-page content sized to this screen and, when the answer is not null,
 * stores it in the AppPreferences cache so a later launch can show it. Construct it with a
 * Context, then call getWelcomePage, which hands the request to RequestHelper.subscribe.
 */
package com.torsalio.buisness.splashscreen.presenter;

import android.content.Context;

import com.renvovan.cicada.business.splash.api.WelcomeApi;
import com.renvovan.cicada.business.splash.domain.WelcomeData;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.util.DisplayUtils;
import com.torsalio.http.RequestHelper;

/**
 * 启动页：在后台取启动页数据，存入启动页读取的缓存（AppPreferences.getSplashData），下次启动时显示。
 */
public class SplashPresenter {

    /**
     * Used only to read the screen size for the request parameters.
     */
    private Context context;

    public SplashPresenter(Context context) {
        this.context = context;
    }

    /**
     * 获取启动页；没有数据或请求失败时，缓存不变。
     */
    public void getWelcomePage() {
        // Width and height are sent as boxed Integers, so a 1080x1920 screen sends width=1080 and
        // height=1920.
        Request request = new Request.Builder()
                .withParam("width", Integer.valueOf(DisplayUtils.getScreenWidth(context)))
                .withParam("height", Integer.valueOf(DisplayUtils.getScreenHeight(context))).build();
        RequestHelper.subscribe(ServiceFactory.create(WelcomeApi.class).fetchWelcomePage(request),
                new HttpSubscriber<WelcomeData>() {
                    @Override
                    public void onSuccess(WelcomeData data) {
                        if (data != null) {
                            // 1：服务端的启动页（非联盟广告），与启动页自己取到时一样
                            data.setType(1);
                            // Replaces the whole cached splash entry; a null answer skips this
                            // line, so the previous entry stays.
                            AppPreferences.getInstance().setSplashData(data);
                        }
                    }

                    // Left empty, so a failed request leaves the cached entry exactly as it was.
                    @Override
                    public void onFailure(String errorCode, String message) {
                    }
                });
    }
}

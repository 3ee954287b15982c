package com.renvovan.cicada.business.splash.api;

import com.renvovan.cicada.business.splash.domain.WelcomeData;
import com.renvovan.startup.common.http.domain.Request;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 获取启动页面
 */

public interface WelcomeApi {

    /**
     * 获取启动页面
     */
    @POST("/boss/page/getWelcomePage")
    Observable<WelcomeData> fetchWelcomePage(@Body Request request);
}

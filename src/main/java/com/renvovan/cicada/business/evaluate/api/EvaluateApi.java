package com.renvovan.cicada.business.evaluate.api;

import com.renvovan.startup.common.http.domain.Request;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * API接口服务
 */
public interface EvaluateApi {

    /**
     * 评价接口
     */
    @POST("message/judgeUs/publish")
    Observable<String> submit(@Body Request request);
}

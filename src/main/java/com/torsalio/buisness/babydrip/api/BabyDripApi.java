/*
 * Retrofit declarations for the timeline: each call posts a Request as its body and returns an
 * RxJava observable. That observable carries either one page of BabyDripMessage or an empty
 * response.
 */
package com.torsalio.buisness.babydrip.api;

import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.torsalio.buisness.babydrip.domain.BabyDripMessage;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 宝贝点滴（成长足迹）的接口。
 */
public interface BabyDripApi {
    /**
     * The page is selected by the pageTime parameter that FavoritePresenter.loadMessages puts in
     * the request.
     */
    @POST("/message/timeMachine/list")
    Observable<BabyDripMessage> queryMessages(@Body Request request);

    @POST("/message/timeMachine/favorite")
    Observable<ResponseEmpty> favorite(@Body Request request);

    @POST("/message/timeMachine/remove")
    Observable<ResponseEmpty> remove(@Body Request request);

    @POST("/message/timeMachine/setHealthInfo")
    Observable<ResponseEmpty> setHealthInfo(@Body Request request);
}

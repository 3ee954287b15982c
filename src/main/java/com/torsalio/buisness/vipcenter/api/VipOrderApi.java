/*
 * Retrofit service with one POST, which sends the Request as the body and returns an rx Observable
 * of the user's children and their privilege info.
 */
package com.torsalio.buisness.vipcenter.api;

import com.renvovan.cicada.business.pickupassistant.domain.UserChildrenInfos;
import com.renvovan.startup.common.http.domain.Request;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 给别人开通特权：按手机号查询用户及其孩子的特权信息（下单用程序的 VipApi.placeOrder）。
 */
public interface VipOrderApi {
    @POST("/vip/vip/queryUserChildrenVipInfo")
    Observable<UserChildrenInfos> queryUserChildrenVipInfo(@Body Request request);
}

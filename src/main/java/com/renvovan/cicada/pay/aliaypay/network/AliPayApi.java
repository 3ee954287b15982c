/*
 * Declares the two Retrofit POST calls of the Alipay flow. One fetches the signed order string
 * before paying, and the other posts the SDK result for confirmation.
 */
package com.renvovan.cicada.pay.aliaypay.network;

import com.renvovan.cicada.pay.aliaypay.domain.OrderInfo;
import com.renvovan.cicada.pay.aliaypay.domain.PayResultConfirm;
import com.renvovan.startup.common.http.domain.Request;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface AliPayApi {

    @POST("pay/alipay/getPaySign")
    Observable<OrderInfo> getPaySign(@Body Request request);

    @POST("pay/alipay/dealOrder")
    Observable<PayResultConfirm> dealOrder(@Body Request request);
}

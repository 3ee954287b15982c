/*
 * Declares Retrofit POST calls that fetch WeChat prepay parameters and confirm an order by id.
 */
package com.renvovan.cicada.pay.wechatpay.network;

import com.renvovan.cicada.pay.wechatpay.domain.WXOrderInfo;
import com.renvovan.cicada.pay.wechatpay.domain.WXPayResultConfirm;
import com.renvovan.startup.common.http.domain.Request;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface WeChatPayApi {

    /**
     * The leading slash makes Retrofit resolve the path from the host root, dropping any path in
     * the base URL, unlike the Alipay paths.
     */
    @POST("/pay/tenPay/prePay")
    Observable<WXOrderInfo> getPrePayOrder(@Body Request request);

    @POST("/pay/tenPay/dealOrder")
    Observable<WXPayResultConfirm> dealOrder(@Body Request request);
}

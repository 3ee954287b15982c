package com.renvovan.cicada.business.myorder.api;

import com.renvovan.cicada.business.myorder.domain.OrderInfo;
import com.renvovan.startup.common.http.domain.Request;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 我的订单Api类
 */
public interface MyOrderApi {
    // 订单列表，从时间戳 timestamp 往前一页（0 为第一页）
    @POST("/vip/order/queryOrderList") Observable<List<OrderInfo>> fetchOrders(@Body Request request);

    // 订单详情
    @POST("/vip/order/queryOrderDetail") Observable<OrderInfo> fetchOrderDetail(@Body Request request);
}

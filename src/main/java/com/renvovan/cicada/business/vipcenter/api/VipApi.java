package com.renvovan.cicada.business.vipcenter.api;

import com.renvovan.cicada.business.vipcenter.domain.OrderInfo;
import com.renvovan.cicada.business.vipcenter.domain.VipProduct;
import com.renvovan.startup.common.http.domain.Request;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 会员中心Api类
 */

public interface VipApi {
  // 获取VIP商品列表
  @POST("/vip/vip/vipProductList") Observable<List<VipProduct>> fetchVipProducts(
      @Body Request request);

  // 创建订单
  @POST("/vip/order/placeOrder") Observable<OrderInfo> placeOrder(@Body Request request);
}

/*
 * Declares the Retrofit endpoints for the appliance home screen. Each one returns an RxJava 1
 * Observable that emits the parsed response body. The POST calls send a shared Request body, and
 * the GET calls send no parameters of their own.
 */
package com.renvovan.cicada.business.appliance.home.api;

import com.renvovan.cicada.business.appliance.home.domain.PermissionAndAppInfo;
import com.renvovan.cicada.business.paymentRemind.domain.NotifyStatus;
import com.renvovan.startup.common.domain.Banner;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface ApplianceApi {

    @GET("/api/adsense/adsenseInfo/getAdsenseListByAdrCode")
    Observable<String> getAdsenseList();

    /**
     * Emits banners as a typed list, unlike getAdsenseList, which emits the raw response as a
     * String for the caller to parse.
     */
    @POST("/kidscare/ad/getAds")
    Observable<List<Banner>> getAds(@Body Request request);


    @GET("/api/adsense/buryingPoint/addBuryingPoint")
    Observable<String> addBuryingPoint();
    /**
     * 移动端权限列表
     */

    @POST("/kidscare/app/permission/myPermission")
    Observable<List<PermissionAndAppInfo>> getMyPermission(@Body Request request);

    @GET("/kidscare/app/diet/recipe/isSomeSchool")
    Observable<NotifyStatus> isSomeSchool();

    /**
     * 查询App发布动态权限
     */
    @POST("/kidscare/app/permission/checkPermission")
    Observable<Map<Long, Boolean>> checkPermission(@Body Request request);

    /**
     * Emits an empty response type, so only the stream's success or error tells the caller the
     * outcome.
     */
    @POST("/boss/pay/paymentApply")
    Observable<ResponseEmpty> applyPayment(@Body Request request);

}

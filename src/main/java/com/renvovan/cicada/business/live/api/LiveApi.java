/*
 * Retrofit endpoints for live camera viewing. Each is a POST with a Request body that returns an
 * Observable, covering the play address lookup, open time setting, two camera list sources and the
 * open period history.
 */
package com.renvovan.cicada.business.live.api;

import com.renvovan.cicada.business.live.domain.CameraListInfo;
import com.renvovan.cicada.business.live.domain.CameraLivePlayInfo;
import com.renvovan.cicada.business.live.domain.LiveOpenHistory;
import com.renvovan.startup.common.http.domain.Request;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface LiveApi {

    /**
     * 获取直播地址
     */
    @POST("kidscare/app/baiduCamera/getViewAddress")
    Observable<CameraLivePlayInfo> getViewAddress(@Body Request request);

    /**
     * 设置开放时段
     */
    @POST("/kidscare/app/camera/setTimeSetting")
    Observable<Object> setTimeSetting(@Body Request request);

    /**
     * 根据学校ID获取摄像头列表
     */
    @POST("kidscare/app/camera/getCameraList")
    Observable<CameraListInfo> getCameraList(@Body Request request);

    /**
     * Same response shape as getCameraList but on a different server path; CameraListPresenter
     * picks between the two by camera kind.
     */
    @POST("kidscare/app/baiduCamera/getCameraList")
    Observable<CameraListInfo> getBaiduCameraList(@Body Request request);

    /**
     * 获取直播开放时段历史列表
     */
    @POST("kidscare/app/baiduCamera/getCameraOpenRecords")
    Observable<List<LiveOpenHistory>> getCameraOpenRecords(@Body Request request);
}

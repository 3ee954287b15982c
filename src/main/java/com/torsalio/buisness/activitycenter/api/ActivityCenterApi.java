/*
 * Retrofit interface with two endpoints, one for the activity center and one for the class rank.
 * Each POSTs the shared Request as its body and delivers the parsed response through an RxJava
 * Observable.
 */
package com.torsalio.buisness.activitycenter.api;

import com.renvovan.startup.common.http.domain.Request;
import com.torsalio.buisness.activitycenter.domain.ActivityCenter;
import com.torsalio.buisness.activitycenter.domain.ClassRankData;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 活动中心和活跃值排行的接口。
 */
public interface ActivityCenterApi {
    @POST("/credit/activity/activityCenter")
    Observable<ActivityCenter> queryActivityCenter(@Body Request request);

    @POST("/credit/rank/queryClassRank")
    Observable<ClassRankData> queryClassRank(@Body Request request);
}

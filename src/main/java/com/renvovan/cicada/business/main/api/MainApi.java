/*
 * Declares the Retrofit endpoints behind the main screen: a pop banner, a device check and a
 * school feed status. Each one POSTs a Request body and returns an RxJava Observable of the parsed
 * reply.
 */
package com.renvovan.cicada.business.main.api;

import com.renvovan.cicada.business.contact.domain.FamilyInfo;
import com.renvovan.cicada.business.main.domain.PopBanner;
import com.renvovan.cicada.business.paymentRemind.domain.NotifyStatus;
import com.renvovan.startup.common.http.domain.Request;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface MainApi {
    @POST("/boss/config/getPopBanner")
    Observable<PopBanner> getPopBanner(@Body Request request);

    @POST("/uc/user/checkDeviceId")
    Observable<FamilyInfo> checkDeviceId(@Body Request request);

    @POST("/uc/school/schoolFeedStatus")
    Observable<NotifyStatus> getSchoolFeedStatus(@Body Request request);
}

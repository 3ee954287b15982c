/*
 * Declares the HTTP endpoints of the pickup-card feature as a Retrofit interface. Each method
 * POSTs its Request as the body to a fixed path and returns an RxJava 1 Observable of the parsed
 * reply, so the caller picks the threads and subscribes. ServiceFactory.create builds the
 * implementation inside PickupAssistantPresenter.
 */
package com.renvovan.cicada.business.pickupassistant.api;

import com.renvovan.cicada.business.pickupassistant.domain.CardRecordInfo;
import com.renvovan.cicada.business.pickupassistant.domain.PickupCardSchoolInfo;
import com.renvovan.cicada.business.pickupassistant.domain.SchoolChildInfo;
import com.renvovan.cicada.business.pickupassistant.domain.UserCardListResponse;
import com.renvovan.cicada.business.pickupassistant.domain.VipInfo;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface PickupAssistantApi
{
    @POST("/vip/vip/queryChildVipInfo")
    Observable<VipInfo> queryChildVipInfo(@Body Request requestBuilder);

    /**
     * One reply object carries both the teacher cards and the child cards, and the caller picks
     * one list.
     */
    @POST("/kidscare/card/pool/queryCardInfoByUserId")
    Observable<UserCardListResponse> queryCardInfoByUserId(@Body Request requestBuilder);

    /**
     * Bind and unbind reply with ResponseEmpty, so callers learn only whether the call succeeded
     * or failed.
     */
    @POST("/kidscare/card/pool/bindCardToChild")
    Observable<ResponseEmpty> bindCardToChild(@Body Request requestBuilder);

    @POST("/kidscare/card/pool/unBindCardToChild")
    Observable<ResponseEmpty> unbindCardToChild(@Body Request requestBuilder);

    @POST("/kidscare/card/pool/querySchoolInfoByCardNumberNew")
    Observable<List<PickupCardSchoolInfo>> querySchoolInfoByCardNumber(@Body Request requestBuilder);

    @POST("/uc/child/myChildsOneSchool")
    Observable<List<SchoolChildInfo>> queryChildrenOfSchool(@Body Request requestBuilder);

    @POST("/kidscare/card/record/queryCardMessageByChildId")
    Observable<List<CardRecordInfo>> queryCardMessageByChildId(@Body Request requestBuilder);
}

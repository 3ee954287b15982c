/*
 * Declares the Retrofit endpoints for school notices: each is a POST with a Request body and
 * returns an RxJava Observable that performs the call when subscribed. SchoolNoticePresenter
 * obtains an implementation from ServiceFactory and calls the notice list, detail, extra-info and
 * receipt endpoints.
 */
package com.renvovan.cicada.business.appliance.schoolnotice.api;

import com.renvovan.cicada.business.appliance.schoolnotice.domain.SchoolNoticeDetail;
import com.renvovan.cicada.business.appliance.schoolnotice.domain.SchoolNoticeInfo;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface SchoolNoticeService {

    @POST("/message/api/schoolNotice/list")
    Observable<List<SchoolNoticeInfo>> fetchNotices(@Body Request request);

    @POST("/message/api/schoolNotice/detailNew")
    Observable<SchoolNoticeInfo> fetchNoticeDetail(@Body Request request);

    @POST("/message/api/schoolNotice/getOtherInfo")
    Observable<SchoolNoticeDetail> fetchOtherInfo(@Body Request request);

    @POST("/message/api/schoolNotice/sendReceipt")
    Observable<ResponseEmpty> postReceipt(@Body Request request);
}

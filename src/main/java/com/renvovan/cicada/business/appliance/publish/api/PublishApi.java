/*
 * Declares the publishing feature's HTTP calls for Retrofit, which builds the implementation from
 * these annotations. Every method POSTs a Request as the body to a path relative to the configured
 * base URL. Each returns an RxJava Observable that emits the decoded reply once subscribed. The
 * calls send messages, look up school masters and teachers, read a web page's title and fetch an
 * upload token.
 */
package com.renvovan.cicada.business.appliance.publish.api;

import com.renvovan.cicada.business.appliance.fresh.domain.ImageInfo;
import com.renvovan.cicada.business.appliance.publish.domain.AllMemberInfo;
import com.renvovan.cicada.business.appliance.publish.domain.SchoolHomeService;
import com.renvovan.startup.common.domain.UploadToken;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface PublishApi {

    /**
     * The yxb, homework and school notice sends decode a SchoolHomeService; the leave, warn,
     * master letter and activity sends decode only an empty reply.
     */
    @POST("/message/message/yxb/sendMessage")
    Observable<SchoolHomeService> sendYxbMessage(@Body Request request);

    @POST("/message/api/homework/sendMessage")
    Observable<SchoolHomeService> sendHomework(@Body Request request);

    @POST("/message/api/leaveRequest/sendMessage")
    Observable<ResponseEmpty> sendLeaveRequest(@Body Request request);

    @POST("/message/api/warnRequest/sendMessage")
    Observable<ResponseEmpty> sendWarnRequest(@Body Request request);

    @POST("/message/api/schoolNotice/sendMessage")
    Observable<SchoolHomeService> sendSchoolNotice(@Body Request request);

    @POST("/message/api/masterLetter/sendMessage")
    Observable<ResponseEmpty> sendMasterLetter(@Body Request request);

    /**
     * Both lookups decode a list of AllMemberInfo, the per-school entry type that
     * ChoseMemberActivity displays.
     */
    @POST("/uc/api/relation/getSchoolMaster")
    Observable<List<AllMemberInfo>> getSchoolMasters(@Body Request request);

    @POST("/uc/api/relation/getSchoolTeacher")
    Observable<List<AllMemberInfo>> getSchoolTeachers(@Body Request request);

    @POST("/kidscare/common/crawler/getWebPageTitle")
    Observable<ImageInfo> getWebPageTitle(@Body Request request);

    @POST("/baby/topic/activity/sendActivityMessage")
    Observable<ResponseEmpty> sendActivityMessage(@Body Request request);

    @POST("/uc/api/user/getQiNiuToken")
    Observable<UploadToken> getQiniuToken(@Body Request request);
}

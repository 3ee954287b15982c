/*
 * Declares the Retrofit POST calls for confirming staff or children details and for fetching an
 * upload token, each sent with a Request body and returned as an RxJava Observable.
 */
package com.renvovan.cicada.business.login.api;

import com.renvovan.startup.common.domain.UploadToken;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ProfileApi {

    // 认证 教职工
    @POST("/uc/api/user/confirmStaffInfo")
    Observable<ResponseEmpty> confirmStaffInfo(@Body Request request);

    // 认证 儿童
    @POST("/uc/api/user/confirmChildrenInfo")
    Observable<ResponseEmpty> confirmChildrenInfo(@Body Request request);

    @POST("/uc/api/user/getQiNiuToken")
    Observable<UploadToken> getQiniuToken(@Body Request request);

}

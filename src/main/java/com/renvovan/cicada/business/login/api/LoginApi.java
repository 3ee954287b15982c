/*
 * Declares the account endpoints as Retrofit POST calls, each taking a Request body and returning
 * an RxJava Observable of the parsed response. Login, registration and password reset yield a
 * LoginResponse, the user context call yields a ContextInfo, and the rest yield an empty response.
 */
package com.renvovan.cicada.business.login.api;

import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface LoginApi {

    @POST("/uc/user/yxbLogin")
    Observable<LoginResponse> login(@Body Request request);

    /**
     * Without a leading slash, Retrofit resolves this path against the base URL's path instead of
     * the host root.
     */
    @POST("uc/api/user/getSMSCode")
    Observable<ResponseEmpty> getSmsCode(@Body Request request);

    @POST("/uc/user/validateSmsCode")
    Observable<ResponseEmpty> validateSmsCode(@Body Request request);

    @POST("/uc/user/yxbRegister")
    Observable<LoginResponse> register(@Body Request request);

    @POST("/uc/user/yxbForgetPassword")
    Observable<LoginResponse> forgetPassword(@Body Request request);

    @POST("/uc/api/user/selectUserCustomerType")
    Observable<ResponseEmpty> selectUserCustomerType(@Body Request request);

    @POST("/uc/api/user/getUserContext")
    Observable<ContextInfo> getUserContext(@Body Request request);

}

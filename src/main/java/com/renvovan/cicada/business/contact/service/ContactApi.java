/*
 * Declares two contact calls: one fetches contact user infos as a list, the other logs a call
 * record and returns an empty response.
 */
package com.renvovan.cicada.business.contact.service;

import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ContactApi {

    @POST("uc/api/relation/getContactsUserInfo")
    Observable<List<ContextUserInfo>> getContactsUserInfo(@Body Request request);

    @POST("uc/api/user/callRecord")
    Observable<ResponseEmpty> logCallRecord(@Body Request request);

}

/*
 * Retrofit declaration of one POST that sends a Request body and emits the public accounts in the
 * contact list as an rx Observable.
 */
package com.torsalio.buisness.contact.api;

import com.renvovan.startup.common.http.domain.Request;
import com.torsalio.storage.db.model.BasePublicAccount;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 通讯录里的公众号。旧接口层没有这个请求，路径与程序的 getContactsUserInfo 同在 uc/api/relation 下。
 */
public interface PublicAccountApi {
    @POST("uc/api/relation/getContactsPublicAccount")
    Observable<List<BasePublicAccount>> getContactsPublicAccount(@Body Request request);
}

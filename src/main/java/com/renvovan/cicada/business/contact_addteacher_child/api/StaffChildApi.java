/*
 * Declares two Retrofit POST endpoints: one adds a staff member and one saves a child record. Each
 * emits an empty response through an RxJava Observable.
 */
package com.renvovan.cicada.business.contact_addteacher_child.api;

import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/***
 * 保存职员和儿童
 */
public interface StaffChildApi {

    @POST("kidscare/saas/employee/addEmployee")
    Observable<ResponseEmpty> addEmployee(@Body Request request);

    @POST("kidscare/saas/childManage/save")
    Observable<ResponseEmpty> saveChild(@Body Request request);
}

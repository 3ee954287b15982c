/*
 * Declares a Retrofit endpoint that posts a request and emits, as an RxJava Observable, the list
 * of class records for a school.
 */
package com.renvovan.cicada.business.contact_addteacher_child.api;

import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.startup.common.http.domain.Request;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 班级信息
 */
public interface ClassInfoApi {
    @POST("uc/class/getAllClassInfosBySchoolId")
    Observable<List<ClassInfo>> getAllClassInfos(@Body Request request);
}

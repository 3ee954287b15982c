/*
 * Declares three class roster lookups for teachers, parents and students. Each posts a Request and
 * returns a list: teachers and parents come back as user infos and students as child infos.
 */
package com.renvovan.cicada.business.contact.service;

import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.startup.common.http.domain.Request;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ClassMemberApi {
    //获取班级老师列表
    @POST("uc/api/class/teachers")
    Observable<List<ContextUserInfo>> getTeachers(@Body Request request);

    //    获取班级家长列表
    @POST("uc/api/class/parents")
    Observable<List<ContextUserInfo>> getParents(@Body Request request);

    //    获取班级学生列表
    @POST("uc/api/class/students")
    Observable<List<ChildInfo>> getStudents(@Body Request request);

}

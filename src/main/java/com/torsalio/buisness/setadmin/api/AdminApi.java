/*
 * Retrofit service for the school-master and class-teacher settings. Each method POSTs a Request
 * body and returns an rx Observable. The list queries give AdminInfo lists, while the set and
 * remove calls give ResponseEmpty, so success is all the caller learns from them. AdminPresenter
 * builds this service with ServiceFactory and supplies the schoolId, classId and userId
 * parameters.
 */
package com.torsalio.buisness.setadmin.api;

import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.torsalio.buisness.setadmin.domain.AdminInfo;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 校长、班主任设置
 */
public interface AdminApi {
    @POST("/uc/relation/schoolMasters")
    Observable<List<AdminInfo>> getSchoolMasters(@Body Request request);

    @POST("/uc/relation/schoolTeachers")
    Observable<List<AdminInfo>> getSchoolTeachers(@Body Request request);

    @POST("/uc/relation/classTeachers")
    Observable<List<AdminInfo>> getClassTeachers(@Body Request request);

    @POST("/uc/relation/settingSchoolMaster")
    Observable<ResponseEmpty> settingSchoolMaster(@Body Request request);

    @POST("/uc/relation/removeSchoolMaster")
    Observable<ResponseEmpty> removeSchoolMaster(@Body Request request);

    @POST("/uc/relation/settingClassManager")
    Observable<ResponseEmpty> settingClassManager(@Body Request request);

    @POST("/uc/relation/removeClassManager")
    Observable<ResponseEmpty> removeClassManager(@Body Request request);
}

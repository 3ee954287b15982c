/*
 * Declares Retrofit endpoints for class, grade and staff management, each returning an RxJava
 * Observable of the parsed response. Each POST method takes a single Request sent as the JSON
 * body, and each GET method takes no parameters. The class methods use two path prefixes, /uc and
 * /kidscare/saas.
 */
package com.renvovan.cicada.business.appliance.schoolmanagement.api;

import com.renvovan.cicada.business.appliance.schoolmanagement.domain.ClassInfos;
import com.renvovan.cicada.business.appliance.schoolmanagement.domain.GradeInfo;
import com.renvovan.cicada.business.appliance.schoolmanagement.domain.Staff;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.ContextSchoolInfo;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * saveClassInfo and saveClassResult post to the same save path and differ only in how the response
 * is read: as ClassInfos or as an empty response.
 */
public interface SchoolManagementApi {

    /**
     * 获得班级列表
     */
    @POST("/uc/api/class/classList")
    Observable<List<ContextSchoolInfo>> getClassList(
            @Body Request request);

    /**
     * 获得年级列表
     */
    @GET("/kidscare/saas/classManage/getGradeList")
    Observable<List<GradeInfo>> getGradeList();

    /**
     * 获得班级号
     */
    @GET("/kidscare/saas/classManage/getClassNumber")
    Observable<List<GradeInfo>> getClassNumber();

    /**
     * 保存班级数据
     */
    @POST("/kidscare/saas/classManage/save")
    Observable<ClassInfos> saveClassInfo(
            @Body Request request);

    /**
     * 保存班级数据
     */
    @POST("/kidscare/saas/classManage/save")
    Observable<ResponseEmpty> saveClassResult(
            @Body Request request);

    /**
     * 获取教师列表
     */
    @GET("/kidscare/saas/employee/employeeList")
    Observable<Staff> getEmployeeList();

    /**
     * 修改老师信息
     */
    @POST("/kidscare/saas/employee/modifyEmployee")
    Observable<ResponseEmpty> modifyEmployee(
            @Body Request request);

    /**
     * 移除老师
     */
    @POST("/kidscare/saas/employee/delSchoolTeacher")
    Observable<ResponseEmpty> deleteTeacher(
            @Body Request request);

    /**
     * 删除班级
     */
    @POST("/uc/relation/delClass")
    Observable<ResponseEmpty> deleteClass(
            @Body Request request);

    /**
     * 调换班级
     */
    @POST("/uc/class/changeClass")
    Observable<List<ChildInfo>> changeClass(
            @Body Request request);
}

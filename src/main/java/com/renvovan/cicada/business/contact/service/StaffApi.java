/*
 * Declares staff and school management calls: employee and role lookups, removing a child from a
 * school or class, and finding the teachers or family admins who have not read a notice. Retrofit
 * resolves paths without a leading slash against the base URL's path, and paths starting with a
 * slash against the host root, so the two styles here are not interchangeable.
 */
package com.renvovan.cicada.business.contact.service;

import com.renvovan.cicada.business.appliance.schoolmanagement.domain.Staff;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.contact.domain.RoleInfo;
import com.renvovan.cicada.business.contact.domain.SchoolEmployee;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface StaffApi {
    //获取教工信息
    @POST("kidscare/saas/employee/employeeList")
    Observable<Staff> getEmployeeList(@Body Request request);

    //获取角色列表
    @POST("kidscare/saas/roleManage/listAllWithMaster")
    Observable<ArrayList<RoleInfo>> listRoles(@Body Request request);

    /**
     * 取消学区中所有关联
     */
    @POST("kidscare/saas/schoolManager/child/leaveSchool")
    Observable<ResponseEmpty> leaveSchool(@Body Request request);

    /**
     * 取消此班级关联
     */
    @POST("kidscare/saas/schoolManager/child/leaveClass")
    Observable<ResponseEmpty> leaveClass(@Body Request request);

    /**
     * 获取班级老师
     */
    @POST("/kidscare/saas/employee/getUserClassTeachers")
    Observable<SchoolEmployee> getClassTeachers(@Body Request request);

    /**
     * 获取未读家长
     */
    @POST("/message/api/schoolNotice/getUnReadFamilyAdmin")
    Observable<List<ContextUserInfo>> getUnReadFamilyAdmin(@Body Request request);

    /**
     * Teacher counterpart of getUnReadFamilyAdmin, returning the unread teachers as user infos.
     */
    @POST("/message/api/schoolNotice/getUnReadTeacher")
    Observable<List<ContextUserInfo>> getUnReadTeacher(@Body Request request);
}

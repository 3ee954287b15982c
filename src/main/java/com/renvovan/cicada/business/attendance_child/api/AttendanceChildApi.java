/*
 * Declares the child attendance HTTP calls as a Retrofit interface. Each method POSTs the given
 * Request object as the body to a fixed path and returns an rx Observable that emits the decoded
 * reply type. The three calls fetch school statistics, monthly statistics and the full-attendance
 * summary.
 */
package com.renvovan.cicada.business.attendance_child.api;

import com.renvovan.cicada.business.attendance_child.domain.AttendanceChildMonthInfo;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceChildStatistics;
import com.renvovan.cicada.business.attendance_child.domain.FullAttendanceBabyInfo;
import com.renvovan.startup.common.http.domain.Request;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface AttendanceChildApi {

    /**
     * 宝宝出勤统计
     */
    @POST("/kidscare/app/attendance/getSchoolAttendance")
    Observable<AttendanceChildStatistics> getSchoolAttendance(@Body Request request);

    /**
     * 宝宝出勤月统计
     */
    @POST("/kidscare/saas/studentAttendance/attendanceStatistics")
    Observable<AttendanceChildMonthInfo> getAttendanceStatistics(@Body Request request);


    /**
     * 全勤宝宝
     */
    @POST("/kidscare/app/attendance/fullAttendanceBaby")
    Observable<FullAttendanceBabyInfo> getFullAttendanceBaby(@Body Request request);
}

/*
 * Declares the class-level attendance calls as a Retrofit interface, where every method sends a
 * Request as the POST body and returns an rx Observable of the decoded reply. They fetch a class's
 * child attendance list, a school's classes, a child's card records and the month audit setting,
 * and send an attendance update.
 */
package com.renvovan.cicada.business.attendance_child.api;

import com.renvovan.cicada.business.attendance_child.domain.AttendanceClassInfo;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceClassResponse;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceMonthAuditSetting;
import com.renvovan.cicada.business.attendance_child.domain.ChildCardRecordDTO;
import com.renvovan.startup.common.http.domain.Request;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 班级考勤api
 */

public interface AttendanceClassApi {

    @POST("/kidscare/app/attendance/getClassAttendanceList")
    Observable<AttendanceClassResponse> getClassAttendanceList(@Body Request request);

    @POST("/uc/class/getUserClassInfosBySchoolId")
    Observable<List<AttendanceClassInfo>> getUserClassInfosBySchoolId(@Body Request request);

    @POST("/kidscare/app/attendance/getChildCardRecord")
    Observable<List<ChildCardRecordDTO>> getChildCardRecord(@Body Request request);

    /**
     * Decodes into the same AttendanceClassResponse type as getClassAttendanceList, so the reply
     * to an update is read with the same model.
     */
    @POST("/kidscare/app/attendance/updateChildAttendance")
    Observable<AttendanceClassResponse> updateChildAttendance(@Body Request request);

    @POST("/kidscare/saas/attendanceSchoolConfig/queryMonthAuditSetting")
    Observable<AttendanceMonthAuditSetting> queryMonthAuditSetting(@Body Request request);
}

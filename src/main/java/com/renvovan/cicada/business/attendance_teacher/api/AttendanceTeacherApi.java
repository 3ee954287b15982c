/*
 * Declares the staff attendance endpoints as Retrofit POST calls that each send a Request body and
 * return an RxJava Observable of the parsed reply. AttendanceTeacherPresenter gets implementations
 * from ServiceFactory and subscribes on the io scheduler; no request goes out until the returned
 * Observable is subscribed. The leading slash in each path makes Retrofit resolve it from the host
 * root of the base URL. The last two methods read and write the attendance rule whose
 * attendanceType is paired with the monthly statistics rows.
 */
package com.renvovan.cicada.business.attendance_teacher.api;

import com.renvovan.cicada.business.attendance_teacher.domain.AttendanceMonthRule;
import com.renvovan.cicada.business.attendance_teacher.domain.AttendanceTeacher;
import com.renvovan.cicada.business.attendance_teacher.domain.AttendanceTeacherMonthInfo;
import com.renvovan.cicada.business.attendance_teacher.domain.AttendanceTeacherResponse;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface AttendanceTeacherApi {

    /**
     * 查询老师签到情况,包括老师详细信息
     */
    @POST("/kidscare/app/teacher/attendance/queryTeacherDetailBySchoolId")
    Observable<AttendanceTeacherResponse> queryTeacherDetailBySchoolId(@Body Request request);


    /**
     * 更新老师的签到状态
     */
    @POST("/kidscare/app/teacher/attendance/updateTeacherRecordState")
    Observable<AttendanceTeacher> updateTeacherRecordState(@Body Request request);


    /**
     * 获取签到记录
     */
    @POST("/kidscare/app/teacher/attendance/getTeacherCardRecordList")
    Observable<List<AttendanceTeacher>> getTeacherCardRecordList(@Body Request request);

    /**
     * app请求老师的月考勤统计列表
     */
    @POST("/kidscare/app/teacher/attendance/queryAppAttendanceStatistics")
    Observable<AttendanceTeacherMonthInfo> queryAppAttendanceStatistics(@Body Request request);

    /**
     * 获取员工考勤方式
     */
    @POST("/kidscare/saas/attendanceSchoolConfig/teacher")
    Observable<AttendanceMonthRule> getAttendanceMonthRule(@Body Request request);


    /**
     * 设置员工考勤方式
     */
    @POST("/kidscare/saas/attendanceSchoolConfig/teacher/set")
    Observable<ResponseEmpty> setAttendanceMonthRule(@Body Request request);

}

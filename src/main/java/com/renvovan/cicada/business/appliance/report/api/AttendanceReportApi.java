/*
 * Retrofit service for the attendance report endpoints. Each method posts a shared Request object
 * as the JSON body and returns an RxJava Observable of the decoded response. ServiceFactory builds
 * the implementation, and the presenter decides the threads.
 */
package com.renvovan.cicada.business.appliance.report.api;

import com.renvovan.cicada.business.appliance.report.domain.ChildCardRecord;
import com.renvovan.cicada.business.appliance.report.domain.ChildWMYCardRecord;
import com.renvovan.cicada.business.appliance.report.domain.TeacherAttendanceAnalysis;
import com.renvovan.cicada.business.appliance.report.domain.TeacherCardRecord;
import com.renvovan.startup.common.http.domain.Request;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface AttendanceReportApi {
    @POST("/kidscare/app/attendance/getClassAttendanceList")
    Observable<ChildCardRecord> getClassAttendance(@Body Request request);
    /**
     * Returns one record per teacher entry rather than a wrapper object.
     */
    @POST("/kidscare/app/teacher/attendance/getSchoolCardRecordList")
    Observable<List<TeacherCardRecord>> getTeacherCardRecords(@Body Request request);
    @POST("/kidscare/app/teacher/attendance/queryAppAttendanceStatistics")
    Observable<TeacherAttendanceAnalysis> getTeacherAttendanceStats(@Body Request request);
    /**
     * Uses the saas path rather than app; the caller supplies schoolId through the service's query
     * string instead of the body.
     */
    @POST("/kidscare/saas/studentAttendance/attendanceListByTime")
    Observable<List<ChildWMYCardRecord>> getAttendanceByTime(@Body Request request);
}

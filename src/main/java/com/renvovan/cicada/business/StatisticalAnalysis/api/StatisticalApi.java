/*
 * Declares the Retrofit endpoints behind the statistics screen. Each endpoint POSTs a Request body
 * and emits the parsed report as an RxJava Observable. The two attendance reports live under the
 * kidscare path and the finance report under yucai.
 */
package com.renvovan.cicada.business.StatisticalAnalysis.api;

import com.renvovan.cicada.business.StatisticalAnalysis.domain.ChildReport;
import com.renvovan.cicada.business.StatisticalAnalysis.domain.FianceDetail;
import com.renvovan.cicada.business.StatisticalAnalysis.domain.TeacherAttandanceData;
import com.renvovan.startup.common.http.domain.Request;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface StatisticalApi {

    @POST("/kidscare/app/attendance/childsReport")
    Observable<ChildReport> getChildsReport(@Body Request request);

    @POST("/kidscare/app/teacher/attendance/teachersReport")
    Observable<TeacherAttandanceData> getTeacherAttendanceReport(@Body Request request);

    @POST("/yucai/app/payAssistant/financialData")
    Observable<FianceDetail> getFinanceDetail(@Body Request request);
}

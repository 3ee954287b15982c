/*
 * Declares the Retrofit endpoints for teacher leave: posting a leave, listing leaves and fetching
 * each school's teachers. Each is a POST that takes a Request body and returns an RxJava
 * Observable.
 */
package com.renvovan.cicada.business.appliance.teacherleave.api;

import com.renvovan.cicada.business.appliance.teacherleave.domain.Leave;
import com.renvovan.cicada.business.appliance.teacherleave.domain.LeaveSchoolInfo;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface LeaveApi {

	@POST("/kidscare/teacher/leaves/post")
	Observable<ResponseEmpty> submitLeave(@Body Request request);

	/**
	 * Emits one Leave whose rows hold the entries of the requested page.
	 */
	@POST("/kidscare/teacher/leaves/lists")
	Observable<Leave> getLeaves(@Body Request request);
	
	@POST("/uc/api/relation/getSchoolTeacher")
	Observable<List<LeaveSchoolInfo>> getSchoolTeachers(@Body Request request);
}

/*
 * Declares the Retrofit service for payslips: three POST endpoints, each taking a Request body and
 * returning an RxJava Observable of the decoded reply. SalaryPresenter gets an instance through
 * ServiceFactory and subscribes to these calls for the list, detail and delete screens.
 */
package com.renvovan.cicada.business.appliance.salary.api;

import com.renvovan.cicada.business.appliance.salary.domain.SalaryDetail;
import com.renvovan.cicada.business.appliance.salary.domain.SalaryList;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface SalaryApi {
  // 获取工资条列表数据
  @POST("/yucai/salary/manage/queryPushList")
  Observable<SalaryList> queryPushList(@Body Request request);

  // 某个月的工资条详情
  @POST("/yucai/salary/manage/queryOneDetail")
  Observable<SalaryDetail> queryOneDetail(@Body Request request);

  // 删除某个月工资
  @POST("/yucai/salary/manage/deletePushInfo")
  Observable<ResponseEmpty> deletePushInfo(@Body Request request);
}

/*
 * Declares Retrofit endpoints for the finance reports. Retrofit builds the implementation, and
 * each method posts its Request as the body and returns an RxJava Observable that emits the
 * response converted into the listed type. With Retrofit's RxJava adapter, nothing is sent until
 * the Observable is subscribed, and each subscription sends the request again.
 */
package com.renvovan.cicada.business.appliance.finance.report;

import com.renvovan.cicada.business.appliance.finance.domain.ChargeClassInfo;
import com.renvovan.cicada.business.appliance.finance.domain.ChargeInfo;
import com.renvovan.cicada.business.appliance.finance.domain.ChargePlanReport;
import com.renvovan.cicada.business.appliance.finance.domain.ChargeReport;
import com.renvovan.cicada.business.appliance.finance.domain.ExpendInfo;
import com.renvovan.cicada.business.appliance.finance.domain.HasChargeChildInfo;
import com.renvovan.cicada.business.appliance.finance.domain.HasPlanChargeInfo;
import com.renvovan.cicada.business.appliance.finance.domain.IncomeInfo;
import com.renvovan.cicada.business.appliance.finance.domain.IncomePaymentInfo;
import com.renvovan.cicada.business.appliance.finance.domain.PlanChargeChildInfo;
import com.renvovan.startup.common.http.domain.Request;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 财务报表接口
 */
public interface FinanceReportApi {

    /**
     * Summary form of chargeAndStudentReport below, which shares the endpoint stem but returns
     * ChargeClassInfo instead of ChargeReport.
     */
    @POST("/yucai/chargeMain/chargeAndStudentReportSum")
    Observable<ChargeReport> chargeStudentReportSum(@Body Request request);

    @POST("/yucai/chargeMain/payTypeSummaryReport4App")
    Observable<ChargeInfo> payTypeSummaryReport(@Body Request request);

    @POST("/yucai/chargeMain/chargeAndStudentReport")
    Observable<ChargeClassInfo> chargeAndStudentReport(@Body Request request);

    @POST("/yucai/chargeMain/chargedStudentDetailReport")
    Observable<HasChargeChildInfo> chargedStudentDetailReport(@Body Request request);

    @POST("/yucai/chargeMain/chargeAndStudentDetailReport")
    Observable<PlanChargeChildInfo> chargeAndStudentDetailReport(@Body Request request);

    /**
     * The plan-comparison calls follow the same pattern as the charge-and-student ones: a Sum
     * call, a call that returns ChargeClassInfo, and a Detail call.
     */
    @POST("/yucai/chargeMain/chargeAndPlanCompareReportSum")
    Observable<ChargePlanReport> chargeAndPlanCompareReportSum(@Body Request request);

    @POST("/yucai/chargeMain/chargeAndPlanCompareReport")
    Observable<ChargeClassInfo> chargeAndPlanCompareReport(@Body Request request);

    @POST("yucai/chargeMain/chargeAndPlanCompareReportDetail")
    Observable<HasPlanChargeInfo> chargeAndPlanCompareReportDetail(@Body Request request);

    /**
     * The three accounting queries sit under /yucai/accounting rather than /yucai/chargeMain. A
     * failed HTTP call reaches the caller through the Observable's onError instead of being
     * thrown.
     */
    @POST("/yucai/accounting/incomeAndPayment/query")
    Observable<IncomePaymentInfo> incomeAndPaymentQuery(@Body Request request);

    @POST("/yucai/accounting/incomeItemReport/query")
    Observable<IncomeInfo> incomeItemReportQuery(@Body Request request);

    @POST("/yucai/accounting/paymentItemReport/query")
    Observable<ExpendInfo> paymentItemReportQuery(@Body Request request);
}

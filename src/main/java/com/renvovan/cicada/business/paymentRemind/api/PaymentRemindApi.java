package com.renvovan.cicada.business.paymentRemind.api;

import com.renvovan.cicada.business.paymentRemind.domain.BaseInfo;
import com.renvovan.cicada.business.paymentRemind.domain.NotifyStatus;
import com.renvovan.cicada.business.paymentRemind.domain.PaymentChild;
import com.renvovan.cicada.business.paymentRemind.domain.PaymentOrdersInfo;
import com.renvovan.cicada.business.paymentRemind.domain.PaymentPlan;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

//缴费提醒模块
public interface PaymentRemindApi {

    //获取可代收缴
    @POST("/yucai/app/payAssistant/nonPaymentOrdersInfo")
    Observable<PaymentOrdersInfo> fetchNonPaymentOrders(@Body Request request);

    //缴费/计划比对报告
    @POST("/yucai/chargeMain/chargeAndPlanCompareReport4NotPaying")
    Observable<PaymentPlan> fetchPlanCompareReport(@Body Request request);

    //未缴费详情
    @POST("/yucai/chargeMain/chargeAndPlanCompareReportDetailNoPaging")
    Observable<List<PaymentChild>> fetchPlanCompareDetails(@Body Request request);

    //全部家长未缴费通知
    @POST("/yucai/planChargeMain/notifyAll")
    Observable<ResponseEmpty> notifyAll(@Body Request request);

    //查询全部未缴费通知状态
    @POST("/yucai/planChargeMain/hasNotifyAll")
    Observable<NotifyStatus> hasNotifyAll(@Body Request request);

    //收费列表
    @POST("/yucai/app/payAssistant/successCharges")
    Observable<BaseInfo> fetchSuccessCharges(@Body Request request);

}

/*
 * Declares the Retrofit endpoints for a balance query, paged cash-out records, bound bank cards,
 * sending an SMS code and paying out to a card. Each endpoint posts a Request body and returns an
 * rx Observable. The two endpoints that yield ResponseEmpty report only success or failure.
 */
package com.renvovan.cicada.business.appliance.enchashment.api;

import com.renvovan.cicada.business.appliance.enchashment.domain.Balance;
import com.renvovan.cicada.business.appliance.enchashment.domain.BankInfo;
import com.renvovan.cicada.business.appliance.enchashment.domain.PayRecordInfo;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface EnchashmentService {
    /**
     * 查询余额.
     */
    @POST("/pay/payCard/balance")
    Observable<Balance> getBalance(@Body Request request);

    /**
     * 分页查询兑现记录.
     */
    @POST("/pay/payCard/pagePayCard")
    Observable<PayRecordInfo> getPayRecords(@Body Request request);

    /**
     * 查询绑定银行卡信息.
     */
    @POST("/pay/payCard/bankCards")
    Observable<List<BankInfo>> getBankCards(@Body Request request);

    /**
     * 发送短信验证码.
     */
    @POST("/pay/payCard/sendSmsCode")
    Observable<ResponseEmpty> sendSmsCode(@Body Request request);

    /**
     * 兑现.
     */
    @POST("/pay/payCard/pay2Card")
    Observable<ResponseEmpty> payToCard(@Body Request request);
}

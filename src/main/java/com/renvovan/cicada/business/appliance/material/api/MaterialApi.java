/*
 * Declares the HTTP calls for goods and consumables, use requisitions, requisitions, stock and
 * in/out reports, and the teacher, company, department and class lookups. Retrofit builds the
 * implementation from these annotations. Every method POSTs the given Request, serialized by the
 * registered converter, and returns an rx Observable that emits the converted response body. With
 * Retrofit's RxJava adapter the request is sent only when the Observable is subscribed, and each
 * new subscription sends it again. Non-2xx responses and conversion failures reach the subscriber
 * through onError.
 */
package com.renvovan.cicada.business.appliance.material.api;

import com.renvovan.cicada.business.appliance.material.domain.CompanyInfo;
import com.renvovan.cicada.business.appliance.material.domain.ConsumableApply;
import com.renvovan.cicada.business.appliance.material.domain.ConsumableApplyPurchase;
import com.renvovan.cicada.business.appliance.material.domain.ConsumablesTypeInfo;
import com.renvovan.cicada.business.appliance.material.domain.DeptList;
import com.renvovan.cicada.business.appliance.material.domain.IncomeOutInventoryDetail;
import com.renvovan.cicada.business.appliance.material.domain.IncomeOutInventoryInfo;
import com.renvovan.cicada.business.appliance.material.domain.IncomeOutInventoryList;
import com.renvovan.cicada.business.appliance.material.domain.MaterialItem;
import com.renvovan.cicada.business.appliance.material.domain.MaterialListInfo;
import com.renvovan.cicada.business.appliance.material.domain.UseStatistic;
import com.renvovan.cicada.business.appliance.material.domain.WareHouse;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface MaterialApi {
    /**
     * Add and update return the reply converted to a String rather than a domain object, so any id
     * or message in it is left to the caller to read.
     */
    @POST("/logistics/useRequisitions/add")
    Observable<String> addUseRequisition(@Body Request body);

    @POST("/logistics/useRequisitions/update")
    Observable<String> updateUseRequisition(@Body Request body);

    /**
     * Unlike the other paths, this one has no leading slash, so Retrofit resolves it against the
     * base URL's path instead of the host root. The two give the same URL only when the base URL
     * has no path segment.
     */
    @POST("logistics/useRequisitions/voids")
    Observable<ResponseEmpty> voidUseRequisition(@Body Request body);

    @POST("/logistics/catalog/left/list")
    Observable<ConsumablesTypeInfo> listConsumablesTypes(@Body Request body);

    @POST("/logistics/goods/list")
    Observable<MaterialListInfo> listGoods(@Body Request body);

    /**
     * Add and update return the resulting MaterialItem as the server sends it back.
     */
    @POST("/logistics/goods/add")
    Observable<MaterialItem> addGoods(@Body Request body);

    @POST("/logistics/goods/update")
    Observable<MaterialItem> updateGoods(@Body Request body);

    /**
     * Delete returns ResponseEmpty, so success is signalled only by onNext followed by completion,
     * without a payload.
     */
    @POST("/logistics/goods/del")
    Observable<ResponseEmpty> deleteGoods(@Body Request body);

    //耗材统计
    @POST("/logistics/report/goods/consume/stockStatistic")
    Observable<MaterialListInfo> getGoodsConsumeStockStatistic(@Body Request body);
    /**
     * Both stock-detail reports, for goods and for assets, return a bare list of WareHouse rather
     * than a records/total/rows wrapper.
     */
    @POST("/logistics/report/goods/consume/stockStatisticDetail")
    Observable<List<WareHouse>> getGoodsConsumeStockDetail(@Body Request body);
    /**
     * The in/out report has three calls, list, sum and detail, each with its own response type.
     */
    @POST("/logistics/report/goods/inout/statistic")
    Observable<IncomeOutInventoryList> getGoodsInOutStatistic(@Body Request body);
    @POST("/logistics/report/goods/inout/statisticSum")
    Observable<IncomeOutInventoryInfo>getGoodsInOutSummary(@Body Request body);
    @POST("/logistics/report/goods/inout/statisticDetail")
    Observable<IncomeOutInventoryDetail> getGoodsInOutDetail(@Body Request body);
    /**
     * The use and back statistics return ConsumableApply, whose rows are ConsumableApplyInfo
     * items.
     */
    @POST("/logistics/report/goods/consume/useStatistic")
    Observable<ConsumableApply> getGoodsConsumeUseStatistic(@Body Request body);
    /**
     * The goods-use detail and assets-back detail reuse IncomeOutInventoryDetail, the same type as
     * getGoodsInOutDetail.
     */
    @POST("/logistics/report/goods/consume/useStatisticDetail")
    Observable<IncomeOutInventoryDetail> getGoodsConsumeUseDetail(@Body Request body);
    //固定资产统计
    @POST("/logistics/report/assets/consume/backStatistic")
    Observable<ConsumableApply> getAssetsConsumeBackStatistic(@Body Request body);
    @POST("/logistics/report/assets/consume/backStatisticDetail")
    Observable<IncomeOutInventoryDetail> getAssetsConsumeBackDetail(@Body Request body);
    @POST("/logistics/report/assets/consume/stockStatistic")
    Observable<MaterialListInfo> getAssetsConsumeStockStatistic(@Body Request body);
    @POST("/logistics/report/assets/consume/stockStatisticDetail")
    Observable<List<WareHouse>> getAssetsConsumeStockDetail(@Body Request body);
    /**
     * The assets use detail returns a list of UseStatistic, unlike the goods use detail above.
     */
    @POST("/logistics/report/assets/consume/useStatisticDetail")
    Observable<List<UseStatistic>> getAssetsConsumeUseDetail(@Body Request body);

    // 耗材申领
    @POST("/logistics/requisitions/list")
    Observable<ConsumableApplyPurchase> listConsumableRequisitions(@Body Request body);

    @POST("/logistics/requisitions/add")
    Observable<String> addConsumableRequisition(@Body Request body);

    @POST("/logistics/requisitions/update")
    Observable<String> updateConsumableRequisition(@Body Request body);

    /**
     * Voiding a requisition yields a String, while voidUseRequisition yields ResponseEmpty, so the
     * two void calls produce different result types.
     */
    @POST("/logistics/requisitions/voids")
    Observable<String> voidConsumableRequisition(@Body Request body);

    /**
     * The teacher, company and class lookups return bare lists, while departments come wrapped in
     * DeptList with records and total.
     */
    @POST("/yucai/class/queryTeacherList")
    Observable<List<ContextUserInfo>> listTeachers(@Body Request body);

    @POST("/yucai/accounting/company/queryCompanyInfoList")
    Observable<List<CompanyInfo>> listCompanies(@Body Request body);

    @POST("/logistics/department/list")
    Observable<DeptList> listDepartments(@Body Request body);

    @POST("/yucai/class/queryNormalClassList")
    Observable<List<ClassInfo>> listNormalClasses(@Body Request body);

    /**
     * Shares ConsumableApplyPurchase with listConsumableRequisitions, so both requisition lists
     * are parsed into the same row type.
     */
    @POST("/logistics/useRequisitions/list")
    Observable<ConsumableApplyPurchase> listUseRequisitions(@Body Request request);
}

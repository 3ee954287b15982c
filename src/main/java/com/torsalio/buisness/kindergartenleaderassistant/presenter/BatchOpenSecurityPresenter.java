/*
 * Fetches the school-wide privilege info and places an order for a whole kindergarten, reporting
 * each result to a BatchOpenSecurityView. Each call builds a Request from its arguments, creates a
 * service through ServiceFactory, and subscribes with a RequestHelper.WaitSubscriber whose answer
 * goes straight to the view. Each subscription is registered through addSubscription from
 * BasePresenter. The two calls are independent, but createOrder sends the same childId, schoolId
 * and packageType as the query, plus the child count and the open flag.
 */
package com.torsalio.buisness.kindergartenleaderassistant.presenter;

import android.content.Context;

import com.renvovan.cicada.business.vipcenter.api.VipApi;
import com.renvovan.cicada.business.vipcenter.domain.OrderInfo;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.torsalio.buisness.kindergartenleaderassistant.domain.SchoolVipInfo;
import com.torsalio.buisness.kindergartenleaderassistant.view.BatchOpenSecurityView;
import com.torsalio.http.RequestHelper;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 全员安全特权：查询全园特权信息，为全园在校孩子下单
 */
public class BatchOpenSecurityPresenter extends BasePresenter {

    /**
     * 查询全园特权信息的接口
     */
    interface SchoolVipApi {
        /**
         * Sends the Request as the POST body; the answer is read as SchoolVipInfo.
         */
        @POST("/vip/vip/querySchoolVipInfo")
        Observable<SchoolVipInfo> querySchoolVipInfo(@Body Request request);
    }

    private Context context;
    private BatchOpenSecurityView view;

    public BatchOpenSecurityPresenter(Context context, BatchOpenSecurityView view) {
        this.context = context;
        this.view = view;
    }

    public void getSchoolVipInfo(long childId, long schoolId, int packageType) {
        Request request = new Request.Builder()
                .withParam("childId", childId)
                .withParam("schoolId", schoolId)
                .withParam("packageType", packageType)
                .build();
        // No wait dialog is passed (null), and only the answer path is overridden, so failures
        // follow WaitSubscriber's own handling.
        addSubscription(RequestHelper.subscribe(ServiceFactory.create(SchoolVipApi.class).querySchoolVipInfo(request),
                new RequestHelper.WaitSubscriber<SchoolVipInfo>(context, null) {
                    @Override
                    protected void onAnswer(SchoolVipInfo info) {
                        view.showVipInfo(info);
                    }
                }));
    }

    /**
     * 下单
     * @param childNum 在校孩子数
     * @param isOpen 0 续费，1 已开通
     */
    public void createOrder(long childId, long schoolId, int packageType, int childNum, int isOpen) {
        // childNum goes out under the key itemNum, so the order quantity is the number of children
        // in school.
        Request request = new Request.Builder()
                .withParam("childId", childId)
                .withParam("schoolId", schoolId)
                .withParam("packageType", packageType)
                .withParam("itemNum", childNum)
                .withParam("isOpen", isOpen)
                .build();
        addSubscription(RequestHelper.subscribe(ServiceFactory.create(VipApi.class).placeOrder(request),
                new RequestHelper.WaitSubscriber<OrderInfo>(context, null) {
                    @Override
                    protected void onAnswer(OrderInfo orderInfo) {
                        view.openPayment(orderInfo);
                    }
                }));
    }
}

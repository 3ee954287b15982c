package com.torsalio.buisness.kindergartenleaderassistant.presenter;

import android.content.Context;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.business.vipcenter.api.VipApi;
import com.renvovan.cicada.business.vipcenter.domain.OrderInfo;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.torsalio.buisness.kindergartenleaderassistant.domain.SchoolVipInfo;
import com.torsalio.buisness.kindergartenleaderassistant.view.BatchOpenSecurityView;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 全员安全特权：查询全园特权信息，为全园在校孩子下单
 */
public class BatchOpenSecurityPresenter extends BasePresenter {

    /**
     * 查询全园特权信息的接口
     */
    interface SchoolVipApi {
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
        addSubscription(ServiceFactory.create(SchoolVipApi.class).querySchoolVipInfo(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<SchoolVipInfo>() {
                    @Override
                    public void onSuccess(SchoolVipInfo info) {
                        view.showVipInfo(info);
                    }

                    @Override
                    public void onError(String code, String message) {
                        AppException.handleException(context, code, message);
                    }
                }));
    }

    /**
     * 下单
     * @param childNum 在校孩子数
     * @param isOpen 0 续费，1 已开通
     */
    public void createOrder(long childId, long schoolId, int packageType, int childNum, int isOpen) {
        Request request = new Request.Builder()
                .withParam("childId", childId)
                .withParam("schoolId", schoolId)
                .withParam("packageType", packageType)
                .withParam("itemNum", childNum)
                .withParam("isOpen", isOpen)
                .build();
        addSubscription(ServiceFactory.create(VipApi.class).placeOrder(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<OrderInfo>() {
                    @Override
                    public void onSuccess(OrderInfo orderInfo) {
                        view.openPayment(orderInfo);
                    }

                    @Override
                    public void onError(String code, String message) {
                        AppException.handleException(context, code, message);
                    }
                }));
    }
}

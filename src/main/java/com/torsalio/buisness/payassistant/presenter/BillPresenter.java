package com.torsalio.buisness.payassistant.presenter;

import android.app.Dialog;
import android.content.Context;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.torsalio.buisness.payassistant.domain.BillDetailInfo;
import com.torsalio.buisness.payassistant.domain.BillInfo;
import com.torsalio.buisness.payassistant.domain.BillListInfo;
import com.torsalio.buisness.payassistant.domain.BillRecordListInfo;
import com.torsalio.buisness.payassistant.view.BillDetailView;
import com.torsalio.buisness.payassistant.view.PayBillView;
import com.torsalio.buisness.payassistant.view.PayRecordView;
import com.torsalio.buisness.payassistant.view.SchoolOrderView;
import com.torsalio.ui.view.CustomLoadDataDialog;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 缴费助手：账单、学校订单、缴费记录和账单详情
 */
public class BillPresenter extends BasePresenter {

    /**
     * 缴费助手的接口
     */
    interface BillApi {
        @POST("/yucai/app/payAssistant/bills")
        Observable<BillListInfo> queryBills(@Body Request request);

        @POST("/yucai/app/payAssistant/schoolOrders")
        Observable<List<BillInfo>> querySchoolOrders(@Body Request request);

        @POST("/yucai/app/payAssistant/payRecords")
        Observable<BillRecordListInfo> queryPayRecords(@Body Request request);

        @POST("/yucai/app/payAssistant/billDetail")
        Observable<BillDetailInfo> queryBillDetail(@Body Request request);
    }

    private Context context;
    private PayBillView billView;
    private SchoolOrderView schoolOrderView;
    private PayRecordView recordView;
    private BillDetailView detailView;
    private BillApi api = ServiceFactory.create(BillApi.class);

    public BillPresenter(Context context, PayBillView billView, SchoolOrderView schoolOrderView) {
        this.context = context;
        this.billView = billView;
        this.schoolOrderView = schoolOrderView;
    }

    public BillPresenter(Context context, PayRecordView recordView) {
        this.context = context;
        this.recordView = recordView;
    }

    public BillPresenter(Context context, BillDetailView detailView) {
        this.context = context;
        this.detailView = detailView;
    }

    private Dialog showWaitDialog(boolean showDialog) {
        if (!showDialog) {
            return null;
        }
        return new CustomLoadDataDialog.Builder(context)
                .setMessage(context.getString(R.string.dialog_title_request))
                .setCanCancel(true).setCanceledOnTouchOutside(false).create();
    }

    private Request pageRequest(long schoolId, int pageIndex) {
        return new Request.Builder()
                .withParam("schoolId", schoolId)
                .withParam("pageIndex", pageIndex)
                .build();
    }

    /**
     * 加载一页账单；成功后先给列表，再报告首页是否为空
     */
    public void loadBills(boolean showDialog, long schoolId, final int pageIndex) {
        final Dialog dialog = showWaitDialog(showDialog);
        addSubscription(api.queryBills(pageRequest(schoolId, pageIndex))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BillListInfo>() {
                    @Override
                    public void onSuccess(BillListInfo data) {
                        CustomLoadDataDialog.dismiss(dialog);
                        billView.showBillList(data);
                        billView.showEmptyState(pageIndex == 1 && data.getRows().isEmpty());
                    }

                    @Override
                    public void onError(String code, String message) {
                        CustomLoadDataDialog.dismiss(dialog);
                        billView.onLoadError();
                        AppException.handleException(context, code, message);
                    }
                }));
    }

    /**
     * 加载学校订单
     */
    public void loadSchoolOrders(boolean showDialog, long schoolId) {
        final Dialog dialog = showWaitDialog(showDialog);
        Request request = new Request.Builder()
                .withParam("schoolId", schoolId)
                .build();
        addSubscription(api.querySchoolOrders(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<BillInfo>>() {
                    @Override
                    public void onSuccess(List<BillInfo> orders) {
                        CustomLoadDataDialog.dismiss(dialog);
                        schoolOrderView.getSchoolOrderListSuccess(orders);
                    }

                    @Override
                    public void onError(String code, String message) {
                        CustomLoadDataDialog.dismiss(dialog);
                        schoolOrderView.getSchoolOrderListFailed();
                    }
                }));
    }

    /**
     * 加载一页缴费记录；成功后先给列表，再报告首页是否为空
     */
    public void loadRecords(boolean showDialog, long schoolId, final int pageIndex) {
        final Dialog dialog = showWaitDialog(showDialog);
        addSubscription(api.queryPayRecords(pageRequest(schoolId, pageIndex))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BillRecordListInfo>() {
                    @Override
                    public void onSuccess(BillRecordListInfo data) {
                        CustomLoadDataDialog.dismiss(dialog);
                        recordView.showRecordList(data);
                        recordView.showEmptyState(pageIndex == 1 && data.getRows().isEmpty());
                    }

                    @Override
                    public void onError(String code, String message) {
                        CustomLoadDataDialog.dismiss(dialog);
                        recordView.onLoadError();
                        AppException.handleException(context, code, message);
                    }
                }));
    }

    /**
     * 按订单号加载账单详情
     */
    public void loadBillDetail(boolean showDialog, String orderId) {
        final Dialog dialog = showWaitDialog(showDialog);
        Request request = new Request.Builder()
                .withParam("orderId", orderId)
                .build();
        addSubscription(api.queryBillDetail(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BillDetailInfo>() {
                    @Override
                    public void onSuccess(BillDetailInfo data) {
                        CustomLoadDataDialog.dismiss(dialog);
                        detailView.showBillDetail(data);
                    }

                    @Override
                    public void onError(String code, String message) {
                        CustomLoadDataDialog.dismiss(dialog);
                        AppException.handleException(context, code, message);
                    }
                }));
    }
}

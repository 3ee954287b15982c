/*
 * Fetches pay-assistant data over four POST endpoints and passes each result to whichever view the
 * chosen constructor supplied. Each load method can create a wait dialog, builds a Request,
 * subscribes through RequestHelper and registers the subscription with BasePresenter's
 * addSubscription. The three constructors fill different sets of views. loadBills and
 * loadSchoolOrders need the first constructor, loadRecords the second and loadBillDetail the
 * third; the other view fields stay null.
 */
package com.torsalio.buisness.payassistant.presenter;

import android.app.Dialog;
import android.content.Context;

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
import com.torsalio.http.RequestHelper;
import com.torsalio.ui.view.CustomLoadDataDialog;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 缴费助手：账单、学校订单、缴费记录和账单详情
 */
public class BillPresenter extends BasePresenter {

    /**
     * 缴费助手的接口
     */
    interface BillApi {
        /**
         * Bills endpoint; the body carries schoolId and pageIndex from pageRequest.
         */
        @POST("/yucai/app/payAssistant/bills")
        Observable<BillListInfo> queryBills(@Body Request request);

        /**
         * Returns a plain list of orders with no paging; the body carries only schoolId.
         */
        @POST("/yucai/app/payAssistant/schoolOrders")
        Observable<List<BillInfo>> querySchoolOrders(@Body Request request);

        /**
         * Payment records, paged the same way as bills.
         */
        @POST("/yucai/app/payAssistant/payRecords")
        Observable<BillRecordListInfo> queryPayRecords(@Body Request request);

        /**
         * Looks up a single bill by orderId.
         */
        @POST("/yucai/app/payAssistant/billDetail")
        Observable<BillDetailInfo> queryBillDetail(@Body Request request);
    }

    private Context context;
    private PayBillView billView;
    private SchoolOrderView schoolOrderView;
    private PayRecordView recordView;
    private BillDetailView detailView;
    /**
     * Service built once per presenter by ServiceFactory; every load method goes through it.
     */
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

    /**
     * Creates a wait dialog only when showDialog is true; otherwise callers hand null to their
     * subscriber.
     */
    private Dialog showWaitDialog(boolean showDialog) {
        return showDialog ? RequestHelper.createWaitDialog(context) : null;
    }

    /**
     * Used by both paged loads; pageIndex is sent as given, and the empty-state checks treat 1 as
     * the first page.
     */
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
        addSubscription(RequestHelper.subscribe(api.queryBills(pageRequest(schoolId, pageIndex)),
                new RequestHelper.WaitSubscriber<BillListInfo>(context, dialog) {
                    @Override
                    protected void onAnswer(BillListInfo data) {
                        billView.showBillList(data);
                        // The empty state applies only to a first page with no rows. pageIndex 1
                        // with zero rows gives true, while pageIndex 3 with zero rows gives false,
                        // so running past the end of the list does not blank it. It is reported
                        // after showBillList, as PayBillView expects.
                        billView.showEmptyState(pageIndex == 1 && data.getRows().isEmpty());
                    }

                    @Override
                    protected void onFailed() {
                        // On failure the view gets onLoadError with no empty-state call.
                        billView.onLoadError();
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
        // Uses a plain HttpSubscriber rather than WaitSubscriber, so both callbacks dismiss the
        // dialog themselves before reporting.
        addSubscription(RequestHelper.subscribe(api.querySchoolOrders(request), new HttpSubscriber<List<BillInfo>>() {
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
        addSubscription(RequestHelper.subscribe(api.queryPayRecords(pageRequest(schoolId, pageIndex)),
                new RequestHelper.WaitSubscriber<BillRecordListInfo>(context, dialog) {
                    @Override
                    protected void onAnswer(BillRecordListInfo data) {
                        recordView.showRecordList(data);
                        // Same first-page rule as loadBills: pageIndex 1 with an empty row list
                        // shows the empty state, and any later page reports false.
                        recordView.showEmptyState(pageIndex == 1 && data.getRows().isEmpty());
                    }

                    @Override
                    protected void onFailed() {
                        recordView.onLoadError();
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
        // Only onAnswer is overridden, so detailView hears only of success.
        addSubscription(RequestHelper.subscribe(api.queryBillDetail(request),
                new RequestHelper.WaitSubscriber<BillDetailInfo>(context, dialog) {
                    @Override
                    protected void onAnswer(BillDetailInfo data) {
                        detailView.showBillDetail(data);
                    }
                }));
    }
}

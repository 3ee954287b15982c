/*
 * Runs the order list and order detail requests on an IO thread and delivers their results on the
 * main thread, driving the waiting dialog and the screen held as a WaitDialogHost. loadOrders
 * casts that same host to OrderListView and loadOrderDetail casts it to OrderDetailView, so it
 * must implement whichever view the caller uses. The base presenter keeps each subscription until
 * destroy unsubscribes them all. The remaining methods turn an OrderInfo's codes into display
 * text.
 */
package com.renvovan.cicada.business.myorder.presenter;

import android.content.Context;

import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.myorder.api.MyOrderApi;
import com.renvovan.cicada.business.myorder.domain.OrderInfo;
import com.renvovan.cicada.business.myorder.domain.OrderTypeEnum;
import com.renvovan.cicada.business.myorder.view.OrderDetailView;
import com.renvovan.cicada.business.myorder.view.OrderListView;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads my orders and an order, and words their status: a VIP order is paid at tradeStatus 1, a
 * payment order at paymentStatus 2.
 */
public class MyOrderPresenter extends BasePresenter {
    private final WaitDialogHost view;
    private final MyOrderApi api;

    public MyOrderPresenter(Context context, WaitDialogHost view) {
        this.view = view;
        this.api = ServiceFactory.create(MyOrderApi.class);
    }

    /**
     * A page of orders older than timestamp (0: the first page); a first page replaces the list,
     * a later one is appended.
     */
    public void loadOrders(boolean showDialog, final long timestamp) {
        if (showDialog) {
            view.showWaitDialog();
        }
        // The request carries only the timestamp; the result reaches onSuccess or onFailure on the
        // main thread.
        addSubscription(api.fetchOrders(new Request.Builder().withParam("timestamp", timestamp).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<OrderInfo>>() {
                    @Override
                    public void onSuccess(List<OrderInfo> orders) {
                        // Nothing is touched once the screen is destroyed. A null list is shown as
                        // empty, and the append flag is false only for timestamp 0, so the first
                        // page replaces the list and any later page is appended.
                        if (!view.isDestroy()) {
                            view.dismissWaitDialog();
                            ((OrderListView) view).showOrders(orders == null ? new ArrayList<OrderInfo>() : orders, timestamp != 0);
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        // On failure the list shows its empty state, and the error code then goes
                        // to the app-wide handler.
                        if (!view.isDestroy()) {
                            view.dismissWaitDialog();
                            ((OrderListView) view).showEmpty();
                            AppSessionHelper.handleErrorCode(code, message);
                        }
                    }
                }));
    }

    public void loadOrderDetail(String orderNum) {
        // Unlike loadOrders, the dialog is always shown here.
        view.showWaitDialog();
        addSubscription(api.fetchOrderDetail(new Request.Builder().withParam("orderNum", orderNum).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<OrderInfo>() {
                    @Override
                    public void onSuccess(OrderInfo order) {
                        if (!view.isDestroy()) {
                            view.dismissWaitDialog();
                            ((OrderDetailView) view).showOrderDetail(order);
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (!view.isDestroy()) {
                            view.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(code, message);
                        }
                    }
                }));
    }

    /** The order's status code: tradeStatus for a VIP order, paymentStatus for a payment order. */
    public int getOrderStatus(OrderInfo order) {
        // The type match ignores case, and any other type, including null, falls through to
        // tradeStatus.
        if (OrderTypeEnum.PAY_ORDER.getOrderType().equalsIgnoreCase(order.getOrderType())) {
            return order.getPaymentStatus();
        }
        return order.getTradeStatus();
    }

    public String getOrderStatusText(OrderInfo order) {
        if (OrderTypeEnum.PAY_ORDER.getOrderType().equalsIgnoreCase(order.getOrderType())) {
            // Example: a payment order with paymentStatus 2 reads 已缴费; any other value, such as 0
            // or 1, reads 未缴费.
            return 2 == order.getPaymentStatus() ? "已缴费" : "未缴费";
        }
        return getStatusText(order);
    }

    public String getStatusText(OrderInfo order) {
        // Only tradeStatus 1 reads as paid; every other value reads 未支付.
        return 1 == order.getTradeStatus() ? "已支付" : "未支付";
    }

    /** payType 0 is Alipay and 1 WeChat, as the pay screens number them. */
    public String getPayWayText(OrderInfo order) {
        // Any payType other than 1 yields the Alipay text, not just 0.
        return 1 == order.getPayType() ? "微信支付" : "支付宝支付";
    }

    public void destroy() {
        // Call this when the screen goes away, so that no pending request delivers to it.
        unsubscribe();
    }
}

/*
 * Drives the payment reminder screens. Most load methods show a wait dialog, build a
 * PaymentRemindApi through ServiceFactory, run the request on the io scheduler and deliver the
 * result on the Android main thread. Every callback first returns if the view reports isDestroy,
 * then hands the parsed object to the view or passes the error code to AppSessionHelper. Each
 * constructor stores one view, and each load method touches only one view field, so a presenter
 * must be built with the view its callers use. The class also formats cent amounts and joins class
 * names for display.
 */
package com.renvovan.cicada.business.paymentRemind.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.paymentRemind.api.PaymentRemindApi;
import com.renvovan.cicada.business.paymentRemind.domain.BaseInfo;
import com.renvovan.cicada.business.paymentRemind.domain.NotifyStatus;
import com.renvovan.cicada.business.paymentRemind.domain.PaymentChild;
import com.renvovan.cicada.business.paymentRemind.domain.PaymentOrder;
import com.renvovan.cicada.business.paymentRemind.domain.PaymentOrdersInfo;
import com.renvovan.cicada.business.paymentRemind.domain.PaymentPlan;
import com.renvovan.cicada.business.paymentRemind.view.PaymentChildrenView;
import com.renvovan.cicada.business.paymentRemind.view.PaymentOrdersView;
import com.renvovan.cicada.business.paymentRemind.view.PaymentPlanView;
import com.renvovan.cicada.business.paymentRemind.view.PaySuccessView;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.util.CollectionUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PaymentRemindPresenter extends BasePresenter {
    private PaymentOrdersView orderView;
    private PaymentChildrenView childView;
    private PaymentPlanView planView;
    private PaySuccessView recordView;

    /**
     * Set by three of the four constructors; the PaySuccessView constructor leaves it null.
     */
    private Context context;

    public PaymentRemindPresenter(Context context, PaymentOrdersView orderView) {
        this.context = context;
        this.orderView = orderView;
    }

    public PaymentRemindPresenter(Context context, PaymentChildrenView childView) {
        this.context = context;
        this.childView = childView;
    }
    public PaymentRemindPresenter(Context context, PaymentPlanView planView) {
        this.context = context;
        this.planView = planView;
    }
    /**
     * Leaves context and the other three views null, so on a presenter built here only
     * loadBaseInfos and the formatting helpers reach a non-null view.
     */
    public PaymentRemindPresenter(PaySuccessView recordView) {
        this.recordView = recordView;
    }

    // Amounts are given in cents.
    public String formatAmount(Long v, boolean isPre) {
        // Converts cents to units by dividing by 100 as a double, so 123456 becomes 1234.56. Null
        // and 0 skip both branches and leave result at its starting value.
        String result = "";
        if (v != null && 0 != v) {
            double vl = (double) v / 100;
            // Only magnitudes above one unit take the grouped path; 100 cents, which is exactly
            // 1.0, goes to the other branch.
            if (Math.abs(vl) > 1) {
                final BigDecimal targetV = new BigDecimal(vl);
                // DecimalFormat groups by the interval after the last separator in the pattern,
                // three digits here, and .00 forces two decimals. For example, 1234.56 prints as
                // 1,234.56 in a locale that uses comma and dot.
                DecimalFormat df = new DecimalFormat("#,##,###,###.00");
                result = df.format(targetV);
            } else {
                result = String.format("", vl);
            }
        }

        if (isPre) {
            result += "";
        }
        return result;
    }

    public String formatOrderTotal(List<PaymentOrder> orders) {
        // Sums the raw cent prices before formatting once: orders of 1000 and 2550 give 3550,
        // which prints as 35.50. When CollectionUtils reports the list empty, the total stays 0.
        // The long sum wraps silently on overflow.
        long price = 0L;
        if (CollectionUtils.isNotEmpty(orders)) {
            for (PaymentOrder order : orders) {
                price += order.getPrice();
            }
        }

        return formatAmount(price, true);
    }

    public void loadPaymentPlan(long schoolId) {
        // Shown before subscribing so the dialog is up while the request runs; both callbacks
        // dismiss it unless the view is destroyed.
        planView.showWaitDialog();
        // schoolId travels as a suffix string given to ServiceFactory.create, and the Request
        // itself carries no parameters.
        addSubscription(ServiceFactory.create(PaymentRemindApi.class, "&schoolId=" + schoolId)
                .fetchPlanCompareReport(new Request.Builder().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<PaymentPlan>() {
                    @Override
                    public void onSuccess(PaymentPlan plan) {
                        // Each callback here and below returns before any view call once the view
                        // is destroyed, since the response can arrive after the screen has gone.
                        if (planView.isDestroy()) {
                            return;
                        }

                        planView.dismissWaitDialog();

                        planView.showPaymentPlan(plan);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorDetail) {
                        if (planView.isDestroy()) {
                            return;
                        }

                        planView.dismissWaitDialog();

                        AppSessionHelper.handleErrorCode(errorCode, errorDetail);
                    }
                }));
    }

    public void loadPaymentOrders(long schoolId, long childId) {
        orderView.showWaitDialog();

        // Unlike the plan calls, schoolId and childId go in as Request parameters, and
        // ServiceFactory gets no suffix.
        addSubscription(ServiceFactory.create(PaymentRemindApi.class)
                .fetchNonPaymentOrders(new Request.Builder().withParam("schoolId", schoolId).withParam("childId", childId).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<PaymentOrdersInfo>() {
                    @Override
                    public void onSuccess(PaymentOrdersInfo info) {
                        if (orderView.isDestroy()) {
                            return;
                        }
                        orderView.dismissWaitDialog();

                        orderView.showPaymentOrders(info);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorDetail) {
                        if (orderView.isDestroy()) {
                            return;
                        }
                        orderView.dismissWaitDialog();

                        if ("".equalsIgnoreCase(errorCode)) {
                            orderView.showNoUpdate();
                        } else {
                            AppSessionHelper.handleErrorCode(errorCode, errorDetail);
                        }
                    }
                }));
    }

    /**
     * This method does not show a wait dialog, although both callbacks dismiss one. pageIndex goes
     * in the ServiceFactory suffix, while schoolId, a String here, goes in as a Request parameter.
     */
    public void loadBaseInfos(String schoolId, int pageIndex) {
        addSubscription(ServiceFactory.create(PaymentRemindApi.class, "&pageIndex=" + pageIndex)
                .fetchSuccessCharges(new Request.Builder().withParam("schoolId", schoolId).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseInfo>() {
                    @Override
                    public void onSuccess(BaseInfo baseInfo) {
                        if (recordView.isDestroy()) {
                            return;
                        }
                        recordView.dismissWaitDialog();
                        // A null page ends loading instead of updating the list. A non-null page
                        // hands over its rows as they are, and those rows may themselves be null.
                        if (baseInfo != null) {
                            recordView.showPaySuccessChildren(baseInfo.getRows());
                        } else {
                            recordView.finishLoading();
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorDetail) {
                        if (recordView.isDestroy()) {
                            return;
                        }
                        recordView.dismissWaitDialog();
                        // On failure the view stops loading, and the error also goes to
                        // AppSessionHelper.
                        recordView.finishLoading();
                        AppSessionHelper.handleErrorCode(errorCode, errorDetail);
                    }
                }));
    }

    /**
     * Puts a newline before each name once lines is non-empty, so A, B, C gives A\nB\nC. Leading
     * empty names add neither text nor a separator. A null element is appended through string
     * concatenation as the text null.
     */
    public String joinLines(List<String> classNames) {
        String lines = "";
        if (CollectionUtils.isNotEmpty(classNames)) {
            for (String name : classNames) {
                if (!TextUtils.isEmpty(lines)) {
                    lines += "\n";
                }

                lines += name;
            }
        }

        return lines;
    }

    /**
     * Uses the same plan view and schoolId suffix as loadPaymentPlan; the empty response is
     * ignored and success calls showNoPlan.
     */
    public void sendRemind(long schoolId) {
        planView.showWaitDialog();

        addSubscription(ServiceFactory.create(PaymentRemindApi.class, "&schoolId=" + schoolId)
                .notifyAll(new Request.Builder().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty response) {
                        if (planView.isDestroy()) {
                            return;
                        }

                        planView.dismissWaitDialog();

                        planView.showNoPlan();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorDetail) {
                        if (planView.isDestroy()) {
                            return;
                        }

                        planView.dismissWaitDialog();

                        AppSessionHelper.handleErrorCode(errorCode, errorDetail);
                    }
                }));
    }

    public void loadChildClasses(long schoolId, long classId) {
        childView.showWaitDialog();

        // schoolId goes in the ServiceFactory suffix, and classId goes in as a Request parameter.
        addSubscription(ServiceFactory.create(PaymentRemindApi.class, "&schoolId=" + schoolId)
                .fetchPlanCompareDetails(new Request.Builder().withParam("classId", classId).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<List<PaymentChild>>() {
                    @Override
                    public void onFailure(String errorCode, String errorDetail) {
                        if (childView.isDestroy()) {
                            return;
                        }

                        childView.dismissWaitDialog();

                        AppSessionHelper.handleErrorCode(errorCode, errorDetail);
                    }

                    @Override
                    public void onSuccess(List<PaymentChild> children) {
                        if (childView.isDestroy()) {
                            return;
                        }

                        childView.dismissWaitDialog();

                        // Whenever CollectionUtils reports the list empty, a new ArrayList is
                        // passed instead, so showPaymentChildren receives a list object created
                        // here.
                        if (CollectionUtils.isEmpty(children)) {
                            children = new ArrayList<>();
                        }

                        childView.showPaymentChildren(children);
                    }
                }));
    }

    /**
     * This method has no wait dialog, so neither callback dismisses one; success passes
     * NotifyStatus.isB to showLoading.
     */
    public void loadNotifyStatus(long schoolId) {
        addSubscription(ServiceFactory.create(PaymentRemindApi.class, "&schoolId=" + schoolId)
                .hasNotifyAll(new Request.Builder().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<NotifyStatus>() {
                    @Override
                    public void onSuccess(NotifyStatus status) {
                        if (planView.isDestroy()) {
                            return;
                        }

                        planView.showLoading(status.isB());
                    }

                    @Override
                    public void onFailure(String errorCode, String errorDetail) {
                        if (planView.isDestroy()) {
                            return;
                        }

                        // Failures only go to AppSessionHelper, and the plan view is left as it
                        // was.
                        AppSessionHelper.handleErrorCode(errorCode, errorDetail);
                    }
                }));
    }
}

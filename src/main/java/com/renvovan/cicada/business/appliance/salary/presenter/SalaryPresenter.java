/*
 * Drives the payslip screens. Each public request method shows a wait dialog, sends one SalaryApi
 * request built from the school, the user and, where needed, the month, and reports the reply to a
 * view. Requests run on the IO scheduler and deliver on the Android main thread. Each subscription
 * goes to addSubscription, and the detail fragment calls unsubscribe in onDestroy. Every callback
 * first checks isDestroy and returns early, so a closed screen is never touched. formatWithUnit is
 * a pure helper for money text.
 */
package com.renvovan.cicada.business.appliance.salary.presenter;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.appliance.salary.api.SalaryApi;
import com.renvovan.cicada.business.appliance.salary.domain.SalaryDetail;
import com.renvovan.cicada.business.appliance.salary.domain.SalaryList;
import com.renvovan.cicada.business.appliance.salary.view.SalaryDetailView;
import com.renvovan.cicada.business.appliance.salary.view.SalaryListView;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Only one of the two view fields is set, depending on the constructor used, so loadSalaryList
 * needs the SalaryListView constructor and the detail and delete methods need the SalaryDetailView
 * one.
 */
public class SalaryPresenter extends BasePresenter {
    private SalaryDetailView detailView;
    private SalaryListView listView;

    public SalaryPresenter(SalaryDetailView view) {
        detailView = view;
    }

    public SalaryPresenter(SalaryListView view) {
        listView = view;
    }

    /**
     * 格式化钱 + 元
     */
    public SpannableStringBuilder formatWithUnit(String fee) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String unit = "元";
        SpannableString span = new SpannableString(unit);
        // The unit is drawn at half the surrounding size; for fee "1234.56" the result reads
        // 1234.56元 with a smaller 元.
        span.setSpan(new RelativeSizeSpan(0.5F), 0, unit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(fee).append(span);
        return builder;
    }


    public void loadSalaryList(Long schoolId,Long userId) {
        listView.showWaitDialog();
        Request request = new Request.Builder().withParam("userId", userId)
                .withParam("schoolId", schoolId).build();
        // The reply's list is passed on without a null check; failures go to
        // AppSessionHelper.handleErrorCode after the dialog is closed.
        addSubscription(ServiceFactory.create(SalaryApi.class).queryPushList(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<SalaryList>() {
                    @Override
                    public void onSuccess(SalaryList result) {
                        // Returning here also skips dismissWaitDialog, because the view is already
                        // gone.
                        if (listView.isDestroy())
                            return;
                        listView.dismissWaitDialog();
                        //获取工资条列表数据
                        listView.showList(result.getList());
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        if (listView.isDestroy())
                            return;
                        listView.dismissWaitDialog();
                        AppSessionHelper.handleErrorCode(errorCode, errorMessage);
                    }
                })
        );
    }

    public void loadSalaryDetail(Long schoolId,Long userId,String month) {
        detailView.showWaitDialog();
        // The month goes to the server under the key queryDate, not month.
        Request request = new Request.Builder().withParam("userId", userId).withParam("schoolId", schoolId)
                .withParam("queryDate",month).build();
        addSubscription(ServiceFactory.create(SalaryApi.class).queryOneDetail(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<SalaryDetail>() {
                    @Override
                    public void onSuccess(SalaryDetail result) {
                        if (detailView.isDestroy())
                            return;
                        detailView.dismissWaitDialog();
                        detailView.showDetail(result);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        if (detailView.isDestroy())
                            return;
                        detailView.dismissWaitDialog();
                        AppSessionHelper.handleErrorCode(errorCode, errorMessage);
                    }
                })
        );
    }

    public void deleteSalary(Long schoolId,Long userId,final String month){
        detailView.showWaitDialog();
        Request request = new Request.Builder().withParam("userId", userId).withParam("schoolId",schoolId).build();
        // Unlike the detail request, the month is not a body param: it is given to createWithQuery
        // as a "&month=" suffix with month inserted as it is, while the body carries only the user
        // and school ids.
        addSubscription(ServiceFactory.createWithQuery(SalaryApi.class,"&month="+month).deletePushInfo(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty result) {
                        if (detailView.isDestroy())
                            return;
                        detailView.dismissWaitDialog();
                        // On success the view alone decides what follows; the detail fragment
                        // announces the deletion and closes itself.
                        detailView.showNoUpdate();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        if (detailView.isDestroy())
                            return;
                        detailView.dismissWaitDialog();
                        AppSessionHelper.handleErrorCode(errorCode, errorMessage);
                    }
                })
        );
    }
}

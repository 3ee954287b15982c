/*
 * Builds styled text for the finance statistics screens and loads their report data from the
 * server into whichever view interface the presenter was built with. Each constructor fills
 * exactly one view field and leaves the rest null, so a caller may only use the methods that touch
 * that field. The loaders create a FinanceReportApi or PaymentRemindApi call, run it on the io
 * scheduler and deliver the result on the Android main thread through an HttpSubscriber. Each
 * subscription is registered with addSubscription from BasePresenter. Every callback first checks
 * isDestroy on its view and returns early, so a screen that has closed is never updated.
 */
package com.renvovan.cicada.business.appliance.finance.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.appliance.finance.domain.ChargeClassInfo;
import com.renvovan.cicada.business.appliance.finance.domain.ChargeInfo;
import com.renvovan.cicada.business.appliance.finance.domain.ChargePlanReport;
import com.renvovan.cicada.business.appliance.finance.domain.ChargeReport;
import com.renvovan.cicada.business.appliance.finance.domain.ChargeType;
import com.renvovan.cicada.business.appliance.finance.domain.ExpendInfo;
import com.renvovan.cicada.business.appliance.finance.domain.HasChargeChildInfo;
import com.renvovan.cicada.business.appliance.finance.domain.HasPlanChargeInfo;
import com.renvovan.cicada.business.appliance.finance.domain.Income;
import com.renvovan.cicada.business.appliance.finance.domain.IncomeInfo;
import com.renvovan.cicada.business.appliance.finance.domain.IncomePaymentInfo;
import com.renvovan.cicada.business.appliance.finance.domain.PlanChargeChildInfo;
import com.renvovan.cicada.business.appliance.finance.report.FinanceReportApi;
import com.renvovan.cicada.business.appliance.finance.view.ChargeOverviewView;
import com.renvovan.cicada.business.appliance.finance.view.ChargeListView;
import com.renvovan.cicada.business.appliance.finance.view.FinanceView;
import com.renvovan.cicada.business.appliance.finance.view.HasPlanChargeListView;
import com.renvovan.cicada.business.appliance.finance.view.PlanChargeListView;
import com.renvovan.cicada.business.paymentRemind.api.PaymentRemindApi;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.renvovan.startup.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 收费统计的数据请求及界面文字构建
 */
public class FinancePresenter extends BasePresenter {

    /**
     * Used by the summary, class, report and payment-info loaders, by loadPaymentRemind when
     * viewType is 1, and first in line for the income and expense lists.
     */
    private ChargeOverviewView financeView;
    /**
     * Used by loadHasPlanChargeInfo and by loadPaymentRemind for any viewType other than 1.
     */
    private HasPlanChargeListView planView;
    /**
     * Used only by loadHasChargeChildInfo.
     */
    private ChargeListView chargeChildView;
    /**
     * Only the income and expense loaders read this, and only when financeView is null.
     */
    private FinanceView classView;
    /**
     * Used only by loadPlanChargeChildInfo.
     */
    private PlanChargeListView planChildView;
    /**
     * Created lazily by showContactDialog and kept for later calls, so the same Dialog instance is
     * shown again each time.
     */
    private Dialog callDialog = null;

    /**
     * Use this constructor for the overview screen; planView, chargeChildView, classView and
     * planChildView stay null.
     */
    public FinancePresenter(ChargeOverviewView financeView) {
        this.financeView = financeView;
    }

    /**
     * Only loadHasPlanChargeInfo, and loadPaymentRemind with a viewType other than 1, can be
     * called on this instance.
     */
    public FinancePresenter(HasPlanChargeListView planView) {
        this.planView = planView;
    }

    /**
     * Only loadHasChargeChildInfo can be called on this instance.
     */
    public FinancePresenter(ChargeListView chargeChildView) {
        this.chargeChildView = chargeChildView;
    }
    /**
     * loadIncomeInfo and loadExpendInfo fall back to this view because financeView is null here.
     */
    public FinancePresenter(FinanceView classView) {
        this.classView = classView;
    }
    /**
     * Only loadPlanChargeChildInfo can be called on this instance.
     */
    public FinancePresenter(PlanChargeListView planChildView) {
        this.planChildView = planChildView;
    }


    /**
     * 构建支付方式
     *
     * @param payType     支付方式 1 线上，其他 线下
     */
    public SpannableStringBuilder buildPayTypeText(Context mContext, int payType, String contactPrice) {

        // The result is the pay-type label followed by the coloured price, for example the online
        // label plus "200.00" when payType is 1.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String onlinePay = mContext.getString(R.string.online_charge);
        String offlinePay = mContext.getString(R.string.offline_charge);
        // contactPrice must not be null, because its length bounds the colour span.
        SpannableString priceSpan = new SpannableString(contactPrice);
        // The colour covers only the price characters; the label appended before it keeps the
        // TextView's default colour.
        priceSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#4684FF")), 0, contactPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only the value 1 selects the online label; 0, 2 or any other number gives the offline
        // label.
        if (1 == payType) {
            ssb.append(onlinePay).append(priceSpan);
        } else {
            ssb.append(offlinePay).append(priceSpan);
        }

        return ssb;
    }

    /**
     * 构建金额，字号随长度缩小
     *
     * @param totalAmount 总金额
     */
    public SpannableStringBuilder buildAmountText(String totalAmount) {

        // The span scales only the number, so the unit suffix appended after it stays at normal
        // size.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString amountSpan = new SpannableString(totalAmount);
        // Longer strings get a smaller scale so that the text still fits: "123.45" (6 chars) is
        // 2.4x, "12345.67" (8) is 2.0x, "1234567.89" (10) is 1.6x and anything above 12 chars is
        // 1.1x. An empty string takes the first branch with a zero-length span.
        if (totalAmount.length() <= 6) {
            amountSpan.setSpan(new RelativeSizeSpan(2.4f), 0, totalAmount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (totalAmount.length() > 6 && totalAmount.length() <= 9) {
            amountSpan.setSpan(new RelativeSizeSpan(2.0f), 0, totalAmount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (totalAmount.length() > 9 && totalAmount.length() <= 12) {
            amountSpan.setSpan(new RelativeSizeSpan(1.6f), 0, totalAmount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (totalAmount.length() > 12) {
            amountSpan.setSpan(new RelativeSizeSpan(1.1f), 0, totalAmount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The result is the scaled amount followed by a space and the yuan unit, for example
        // "123.45 元".
        ssb.append(amountSpan).append(" " + "元");

        return ssb;

    }

    /**
     * 构建汇总文字：蓝色放大的数值和蓝色后缀，换行后附加说明
     */
    public SpannableStringBuilder buildContactSummaryText(String totalAmount, String pay, String totalPay) {

        // The amount is scaled and coloured, the pay suffix is coloured only, and the explanation
        // goes on a second line with no styling.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString amountSpan = new SpannableString(totalAmount);
        // These tiers differ from buildAmountText: up to 9 characters share 2.0x, 10 to 12 get
        // 1.4x and longer strings get 1.1x, so "1234567.89" is drawn at 1.4x here but at 1.6x
        // there.
        if (totalAmount.length() <= 6) {
            amountSpan.setSpan(new RelativeSizeSpan(2.0f), 0, totalAmount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (totalAmount.length() > 6 && totalAmount.length() <= 9) {
            amountSpan.setSpan(new RelativeSizeSpan(2.0f), 0, totalAmount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (totalAmount.length() > 9 && totalAmount.length() <= 12) {
            amountSpan.setSpan(new RelativeSizeSpan(1.4f), 0, totalAmount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (totalAmount.length() > 12) {
            amountSpan.setSpan(new RelativeSizeSpan(1.1f), 0, totalAmount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The colour span is added after the size span on the same range, so the amount carries
        // both styles.
        amountSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#4684FF")), 0, totalAmount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString paySpan = new SpannableString(pay);
        paySpan.setSpan(new ForegroundColorSpan(Color.parseColor("#4684FF")), 0, pay.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // With amount "500", pay "元" and totalPay "合计收费", the text is the blue, enlarged "500" and
        // blue "元", then a newline and the plain line.
        ssb.append(amountSpan).append(paySpan).append("\n").append(totalPay);

        return ssb;

    }


    /**
     * 不少于8个分类时：保留前5个，其余按 payType 9、7、8、12 的顺序各取第一个
     */
    public List<ChargeType> filterChargeTypes(List<ChargeType> chargeTypeList) {

        // A new list is returned each time; the caller's list is not modified.
        List<ChargeType> chargeList = new ArrayList<>();
        // With 8 or more entries the result is the first five plus at most one entry for each of
        // payType 9, 7, 8 and 12, in that order, so it never exceeds nine. With 10 entries whose
        // tail holds types 7, 12 and 9, the result is the first five, then the 9, the 7 and the
        // 12.
        if (chargeTypeList.size() >= 8) {
            chargeList.addAll(chargeTypeList.subList(0, 5));
            // Only entries from index 5 onward are searched, so a payType 9 within the first five
            // does not stop another 9 being picked from the rest.
            List<ChargeType> payTypeList = chargeTypeList.subList(5, chargeTypeList.size());

            // Each loop stops at its first match, so duplicates of a payType later in the list are
            // dropped.
            for (int i = 0; i < payTypeList.size(); i++) {
                if (9 == payTypeList.get(i).getPayType()) {
                    chargeList.add(payTypeList.get(i));
                    break;
                }
            }
            for (int i = 0; i < payTypeList.size(); i++) {
                if (7 == payTypeList.get(i).getPayType()) {
                    chargeList.add(payTypeList.get(i));
                    break;
                }
            }
            for (int i = 0; i < payTypeList.size(); i++) {
                if (8 == payTypeList.get(i).getPayType()) {
                    chargeList.add(payTypeList.get(i));
                    break;
                }
            }
            for (int i = 0; i < payTypeList.size(); i++) {
                if (12 == payTypeList.get(i).getPayType()) {
                    chargeList.add(payTypeList.get(i));
                    break;
                }
            }

        } else {
            // Lists of 7 or fewer entries, empty ones included, come back with every entry in the
            // same order.
            chargeList.addAll(chargeTypeList);
        }
        return chargeList;
    }

    /**
     * 提醒缴费
     *
     * @param viewType 1 使用 financeView，其他使用 planView
     */
    public void loadPaymentRemind(final int viewType, long schoolId, Long classId) {
        // The wait dialog is shown before the request starts; the callbacks below dismiss it on
        // the same view chosen by viewType.
        if (1 == viewType) {
            financeView.showWaitDialog();
        } else {
            planView.showWaitDialog();
        }
        // The school id goes into the service's query fragment and the class id into the request
        // body.
        addSubscription(ServiceFactory.create(PaymentRemindApi.class, "&schoolId=" + schoolId).notifyAll(new Request.Builder().withParam("classId", classId).build()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<ResponseEmpty>() {
            @Override
            public void onSuccess(ResponseEmpty responseEmpty) {
                // Success also stops the pull-to-refresh indicator, which the failure path leaves
                // running.
                if (1 == viewType) {
                    if (financeView.isDestroy()) {
                        return;
                    }
                    financeView.dismissWaitDialog();
                    financeView.stopRefreshing();
                } else {
                    if (planView.isDestroy()) {
                        return;
                    }
                    planView.dismissWaitDialog();
                    planView.stopRefreshing();
                }

            }

            @Override
            public void onFailure(String code, String msg) {
                // If the view was destroyed, the return also skips handleErrorCode, so a failure
                // that arrives after the screen closes is not reported.
                if (1 == viewType) {
                    if (financeView.isDestroy()) {
                        return;
                    }
                    financeView.dismissWaitDialog();
                } else {
                    if (planView.isDestroy()) {
                        return;
                    }
                    planView.dismissWaitDialog();
                }

                // Error codes and messages are passed to the app-wide handler; this presenter does
                // no other error reporting.
                AppSessionHelper.handleErrorCode(code, msg);
            }
        }));
    }


    /**
     * 显示联系方式
     */
    public void showContactDialog(final Context context, String childName, final String motherPhone, final String fatherPhone) {

        // Nothing happens, not even the dialog, when both numbers are null or empty.
        if (!TextUtils.isEmpty(motherPhone) || !TextUtils.isEmpty(fatherPhone)) {
            // The dialog is built once and reused, but its content is inflated again on every
            // call, so visibility changes from an earlier call do not carry over.
            if (callDialog == null) {
                callDialog = new Dialog(context, R.style.MyDialog);
                callDialog.setCanceledOnTouchOutside(true);
            }
            // The window is pinned to the bottom and stretched to full width with the decor
            // padding cleared, so the dialog reads as a bottom sheet.
            Window window = callDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            // Inflated with a null parent, so layout parameters from the XML root are not applied
            // until setContentView attaches it.
            View view = View.inflate(context, R.layout.dialog_finance_call, null);
            window.setContentView(view);
            View decorView = window.getDecorView();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.BOTTOM;
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            decorView.setPadding(0, 0, 0, 0);
            window.setAttributes(wl);

            TextView tv_contactparent_one = (TextView) view.findViewById(R.id.tv_contactparent_one);
            TextView tv_contactparent_two = (TextView) view.findViewById(R.id.tv_contactparent_two);

            // Row one is the mother and row two the father when both numbers are present.
            if (!TextUtils.isEmpty(motherPhone) && !TextUtils.isEmpty(fatherPhone)) {//父亲和母亲电话都存在
                tv_contactparent_one.setText("联系" + childName + "的妈妈 " + motherPhone);
                tv_contactparent_two.setText("联系" + childName + "的爸爸 " + fatherPhone);
            } else if (TextUtils.isEmpty(motherPhone) || TextUtils.isEmpty(fatherPhone)) {//父亲和母亲电话其中一个存在
                if (!TextUtils.isEmpty(motherPhone)) {
                    tv_contactparent_one.setText("联系" + childName + "的妈妈 " + motherPhone);
                    if (TextUtils.isEmpty(fatherPhone)) {
                        tv_contactparent_two.setVisibility(View.GONE);
                    } else {
                        tv_contactparent_two.setText("联系" + childName + "的爸爸 " + fatherPhone);
                    }
                } else {
                    // When only the father's number exists, it moves to row one and row two is
                    // hidden.
                    tv_contactparent_two.setVisibility(View.GONE);
                    tv_contactparent_one.setText("联系" + childName + "的爸爸 " + fatherPhone);
                }
            }

            // Both listeners read the callDialog field, which is the same dialog shown below.
            tv_contactparent_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the dialer opens; ACTION_DIAL only pre-fills the
                    // number and needs no call permission.
                    callDialog.dismiss();
                    // The first row shows the mother's number, or the father's when she has none.
                    String phone = TextUtils.isEmpty(motherPhone) ? fatherPhone : motherPhone;
                    if (!TextUtils.isEmpty(phone)) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        context.startActivity(intent);
                    }
                }
            });
            // Row two is visible only when both numbers exist, so fatherPhone is normally set when
            // this handler runs.
            tv_contactparent_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callDialog.dismiss();
                    if (!TextUtils.isEmpty(fatherPhone)) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fatherPhone));
                        context.startActivity(intent);
                    }
                }
            });

            // show is called after the content and listeners are set, so the first frame already
            // has the final text.
            callDialog.show();
        }
    }


    /**
     * 收费报表
     */
    public void loadChargeReport(Long schoolId, Long startDate, Long endDate) {
        // The date range is sent as startDate and endDate; the result goes to showChargeReport on
        // the overview view.
        addSubscription(ServiceFactory.create(FinanceReportApi.class, "&schoolId=" + schoolId)
                .chargeStudentReportSum(new Request.Builder()
                        .withParam("startDate", startDate)
                        .withParam("endDate", endDate)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ChargeReport>() {
                    @Override
                    public void onSuccess(ChargeReport chargeReport) {
                        // The same guard, dismiss and show pattern repeats in every financeView
                        // loader below; only the API method and the show call change.
                        if (financeView.isDestroy()) {
                            return;
                        }
                        financeView.dismissWaitDialog();
                        financeView.showChargeReport(chargeReport);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (financeView.isDestroy()) {
                            return;
                        }
                        financeView.dismissWaitDialog();
                        AppSessionHelper.handleErrorCode(code, msg);
                    }
                }));
    }

    /**
     * 按班级分类（分页）
     */
    public void loadChargeClassInfo(Long schoolId, Long startDate, Long endDate, int pageIndex) {
        // Paged with a fixed size of 10, and pageIndex is passed through unchanged, so the caller
        // tracks which page comes next.
        addSubscription(ServiceFactory.create(FinanceReportApi.class, "&schoolId=" + schoolId + "&pageIndex=" + pageIndex + "&pageSize=10")
                .chargeAndStudentReport(new Request.Builder()
                        .withParam("startDate", startDate)
                        .withParam("endDate", endDate)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ChargeClassInfo>() {
                    @Override
                    public void onSuccess(ChargeClassInfo chargeClassInfo) {
                        if (financeView.isDestroy()) {
                            return;
                        }
                        financeView.dismissWaitDialog();
                        financeView.showChargeClassInfo(chargeClassInfo);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (financeView.isDestroy()) {
                            return;
                        }
                        financeView.dismissWaitDialog();
                        AppSessionHelper.handleErrorCode(code, msg);
                    }
                }));
    }


    /**
     * 计划缴费列表（分页）
     */
    public void loadHasPlanChargeInfo(Long schoolId, Long classId, Long startDate, Long endDate, int pageIndex) {
        // The result is the plan-versus-charge detail for a single class, sent with the class id
        // and the same date range.
        addSubscription(ServiceFactory.create(FinanceReportApi.class, "&schoolId=" + schoolId + "&pageIndex=" + pageIndex + "&pageSize=10")
                .chargeAndPlanCompareReportDetail(new Request.Builder()
                        .withParam("classId", classId)
                        .withParam("startDate", startDate)
                        .withParam("endDate", endDate)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<HasPlanChargeInfo>() {
                    @Override
                    public void onSuccess(HasPlanChargeInfo hasPlanChargeInfo) {
                        if (planView.isDestroy()) {
                            return;
                        }
                        planView.dismissWaitDialog();
                        // A null body ends the list's loading state instead of passing rows on, so
                        // the view never receives a null result object.
                        if (hasPlanChargeInfo != null) {
                            planView.showPlanChargeChildren(hasPlanChargeInfo.getRows());
                        } else {
                            planView.finishLoading();
                        }

                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (planView.isDestroy()) {
                            return;
                        }
                        planView.dismissWaitDialog();
                        AppSessionHelper.handleErrorCode(code, msg);
                    }
                }));
    }


    /**
     * 已缴费班级详情列表（分页）
     */
    public void loadHasChargeChildInfo(Long schoolId, Long chaClassId, String sortProperties, int isAsc, Long startDate, Long endDate) {
        // This loader never touches the wait dialog; it only ends the refresh state on a null body
        // or a failure.
        addSubscription(ServiceFactory.create(FinanceReportApi.class, "&schoolId=" + schoolId + "&pageIndex=" + isAsc + "&pageSize=10")
                .chargedStudentDetailReport(new Request.Builder()
                        .withParam("startDate", startDate)
                        .withParam("endDate", endDate)
                        .withParam("chaClassId", chaClassId)
                        .withParam("chaClaName", sortProperties)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<HasChargeChildInfo>() {
                    @Override
                    public void onSuccess(HasChargeChildInfo hasChargeChildInfo) {
                        if (chargeChildView.isDestroy()) {
                            return;
                        }
                        // When the body is present its rows are handed over as they are, and the
                        // view then handles refreshing itself.
                        if (hasChargeChildInfo != null) {
                            chargeChildView.showChargeChildren(hasChargeChildInfo.getRows());
                        } else {
                            chargeChildView.stopRefreshing();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (chargeChildView.isDestroy()) {
                            return;
                        }
                        // Stopping the refresh on failure keeps the spinner from running forever
                        // when the request errors.
                        chargeChildView.stopRefreshing();
                        AppSessionHelper.handleErrorCode(code, msg);
                    }
                }));
    }


    /**
     * 收费信息
     */
    public void loadChargeInfo(Long schoolId, Long startDate, Long endDate) {
        // Returns the totals by payment type for the range, which the overview shows through
        // showChargeInfo.
        addSubscription(ServiceFactory.create(FinanceReportApi.class, "&schoolId=" + schoolId)
                .payTypeSummaryReport(new Request.Builder()
                        .withParam("startDate", startDate)
                        .withParam("endDate", endDate)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ChargeInfo>() {
                    @Override
                    public void onSuccess(ChargeInfo chargeInfo) {
                        if (financeView.isDestroy()) {
                            return;
                        }
                        financeView.dismissWaitDialog();
                        financeView.showChargeInfo(chargeInfo);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (financeView.isDestroy()) {
                            return;
                        }
                        financeView.dismissWaitDialog();
                        AppSessionHelper.handleErrorCode(code, msg);
                    }
                }));
    }

    /**
     * 计划收费的班级汇总（分页）
     */
    public void loadPlanChargeClassInfo(Long schoolId, Long startDate, Long endDate, int pageIndex) {
        // Shares the ChargeClassInfo type with loadChargeClassInfo but calls the plan comparison
        // endpoint and delivers to showChargeClassDetail instead.
        addSubscription(ServiceFactory.create(FinanceReportApi.class, "&schoolId=" + schoolId + "&pageIndex=" + pageIndex + "&pageSize=10")
                .chargeAndPlanCompareReport(new Request.Builder()
                        .withParam("startDate", startDate)
                        .withParam("endDate", endDate)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ChargeClassInfo>() {
                    @Override
                    public void onSuccess(ChargeClassInfo chargeClassInfo) {
                        if (financeView.isDestroy()) {
                            return;
                        }
                        financeView.dismissWaitDialog();
                        financeView.showChargeClassDetail(chargeClassInfo);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (financeView.isDestroy()) {
                            return;
                        }
                        financeView.dismissWaitDialog();
                        AppSessionHelper.handleErrorCode(code, msg);
                    }
                }));
    }


    /**
     * 计划收费的班级学生列表（分页）
     */
    public void loadPlanChargeChildInfo(Long schoolId, Long chaClassId, String sortProperties, int isAsc, Long startDate, Long endDate) {
        // Uses the plan-versus-student detail endpoint; the result type and target view differ
        // from loadHasChargeChildInfo.
        addSubscription(ServiceFactory.create(FinanceReportApi.class, "&schoolId=" + schoolId + "&pageIndex=" + isAsc + "&pageSize=10")
                .chargeAndStudentDetailReport(new Request.Builder()
                        .withParam("startDate", startDate)
                        .withParam("endDate", endDate)
                        .withParam("chaClassId", chaClassId)
                        .withParam("chaClaName", sortProperties)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<PlanChargeChildInfo>() {
                    @Override
                    public void onSuccess(PlanChargeChildInfo planChargeChildInfo) {
                        if (planChildView.isDestroy()) {
                            return;
                        }
                        // A null body only stops refreshing; a present body passes its rows even
                        // when they are empty.
                        if (planChargeChildInfo != null) {
                            planChildView.showPlanCharges(planChargeChildInfo.getRows());
                        } else {
                            planChildView.stopRefreshing();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (planChildView.isDestroy()) {
                            return;
                        }
                        planChildView.stopRefreshing();
                        AppSessionHelper.handleErrorCode(code, msg);
                    }
                }));
    }

    /**
     * 计划收费报表
     */
    public void loadChargePlanReport(Long schoolId, Long startDate, Long endDate) {
        // Loads the plan comparison totals for the date range into showChargePlanReport.
        addSubscription(ServiceFactory.create(FinanceReportApi.class, "&schoolId=" + schoolId)
                .chargeAndPlanCompareReportSum(new Request.Builder()
                        .withParam("startDate", startDate)
                        .withParam("endDate", endDate)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ChargePlanReport>() {
                    @Override
                    public void onSuccess(ChargePlanReport chargePlanReport) {
                        if (financeView.isDestroy()) {
                            return;
                        }
                        financeView.dismissWaitDialog();
                        financeView.showChargePlanReport(chargePlanReport);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (financeView.isDestroy()) {
                            return;
                        }
                        financeView.dismissWaitDialog();
                        AppSessionHelper.handleErrorCode(code, msg);
                    }
                }));
    }


    /**
     * 收入列表（分页），去掉“合计”行
     */
    public void loadIncomeInfo(Long schoolId, Long startDate, Long endDate, int pageIndex) {
        // The overview screen and the income/expense detail screen both show these lists.
        final FinanceView incomeView = financeView != null ? financeView : classView;
        // The income endpoints take the range as startTime and endTime, not as the startDate and
        // endDate used by the charge reports.
        addSubscription(ServiceFactory.create(FinanceReportApi.class, "&schoolId=" + schoolId + "&pageIndex=" + pageIndex + "&pageSize=10")
                .incomeItemReportQuery(new Request.Builder()
                        .withParam("startTime", startDate)
                        .withParam("endTime", endDate)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<IncomeInfo>() {
                    @Override
                    public void onSuccess(IncomeInfo incomeInfo) {
                        if (incomeView.isDestroy()) {
                            return;
                        }
                        // A null body ends loading without calling showIncomes.
                        if (incomeInfo != null) {
                            List<Income> list = incomeInfo.getRows();
                            if (CollectionUtils.isNotEmpty(list)) {
                                // Removing an entry shifts later rows left, so i is stepped back
                                // to check the new row at the same index. For rows [A, 合计, 合计, B],
                                // the row at index 1 is removed, i goes back to 0 and then 1, the
                                // second total is removed, and [A, B] remains.
                                for (int i = 0; i < list.size(); i++) {
                                    if (TextUtils.equals("合计", list.get(i).getItemName())) {
                                        list.remove(i);
                                        i--;
                                    }
                                }
                                incomeView.showIncomes(list);
                            } else {
                                // An empty or null row list is passed through without filtering,
                                // so the view receives it as it is.
                                incomeView.showIncomes(incomeInfo.getRows());
                            }
                        } else {
                            // Unlike the charge loaders, the income and expense list callbacks
                            // never dismiss the wait dialog; they only end the list's loading
                            // state.
                            incomeView.finishLoading();
                        }

                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (incomeView.isDestroy()) {
                            return;
                        }
                        incomeView.finishLoading();
                        AppSessionHelper.handleErrorCode(code, msg);
                    }
                }));
    }


    /**
     * 实收款项
     */
    public void loadIncomePaymentInfo(Long schoolId, Long startDate, Long endDate) {
        // Not paged: loads the received-payment summary for the range into the overview's
        // showIncomePaymentInfo.
        addSubscription(ServiceFactory.create(FinanceReportApi.class, "&schoolId=" + schoolId)
                .incomeAndPaymentQuery(new Request.Builder()
                        .withParam("startTime", startDate)
                        .withParam("endTime", endDate)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<IncomePaymentInfo>() {
                    @Override
                    public void onSuccess(IncomePaymentInfo incomePaymentInfo) {
                        if (financeView.isDestroy()) {
                            return;
                        }
                        financeView.dismissWaitDialog();
                        financeView.showIncomePaymentInfo(incomePaymentInfo);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (financeView.isDestroy()) {
                            return;
                        }
                        financeView.dismissWaitDialog();
                        AppSessionHelper.handleErrorCode(code, msg);
                    }
                }));
    }

    /**
     * 支出列表（分页），去掉“合计”行
     */
    public void loadExpendInfo(Long schoolId, Long startDate, Long endDate, int pageIndex) {
        // The overview screen and the income/expense detail screen both show these lists.
        final FinanceView incomeView = financeView != null ? financeView : classView;
        // Expense rows use the same Income item type as income rows and the same showIncomes call,
        // so one list view shows both.
        addSubscription(ServiceFactory.create(FinanceReportApi.class, "&schoolId=" + schoolId + "&pageIndex=" + pageIndex + "&pageSize=10")
                .paymentItemReportQuery(new Request.Builder()
                        .withParam("startTime", startDate)
                        .withParam("endTime", endDate)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ExpendInfo>() {
                    @Override
                    public void onSuccess(ExpendInfo expendInfo) {
                        if (incomeView.isDestroy()) {
                            return;
                        }
                        // Same handling as loadIncomeInfo: a null body ends loading, and a
                        // non-empty list loses its total rows before display.
                        if (expendInfo != null) {
                            List<Income> list = expendInfo.getRows();
                            if (CollectionUtils.isNotEmpty(list)) {
                                // The backward step after each removal keeps adjacent total rows
                                // from being skipped, because the next row moves into the slot
                                // just removed.
                                for (int i = 0; i < list.size(); i++) {
                                    if (TextUtils.equals("合计", list.get(i).getItemName())) {
                                        list.remove(i);
                                        i--;
                                    }
                                }
                                incomeView.showIncomes(list);
                            } else {
                                incomeView.showIncomes(expendInfo.getRows());
                            }
                        } else {
                            incomeView.finishLoading();
                        }
                    }
                    @Override
                    public void onFailure(String code, String msg) {
                        if (incomeView.isDestroy()) {
                            return;
                        }
                        incomeView.finishLoading();
                        AppSessionHelper.handleErrorCode(code, msg);
                    }
                }));
    }
}

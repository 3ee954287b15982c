/*
 * Drives the cash-out screens: balance, payout records, bank card list, SMS code and the payout
 * itself, plus styled text for the rules and bank names. Each constructor stores one of three
 * views, and every network method uses just one of them, so an instance may only call the methods
 * matching the view it was built with. The network methods share one pattern: build an
 * EnchashmentService with a query suffix, post a Request, run on an IO thread and observe on the
 * Android main thread. Each registers its subscription with addSubscription and touches the view
 * only if it is not destroyed. Most failures go to the app-wide error handler.
 */
package com.renvovan.cicada.business.appliance.enchashment.presenter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.renvovan.cicada.R;
import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.appliance.enchashment.api.EnchashmentService;
import com.renvovan.cicada.business.appliance.enchashment.domain.Balance;
import com.renvovan.cicada.business.appliance.enchashment.domain.BankInfo;
import com.renvovan.cicada.business.appliance.enchashment.domain.PayRecordInfo;
import com.renvovan.cicada.business.appliance.enchashment.view.BankInfoView;
import com.renvovan.cicada.business.appliance.enchashment.view.EnchashmentView;
import com.renvovan.cicada.business.appliance.enchashment.view.WithdrawView;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EnchashmentPresenter extends BasePresenter {
    /**
     * Set only by the EnchashmentView constructor; loadBalance and loadPayRecords read it, and the
     * other two views stay null in such an instance.
     */
    private EnchashmentView view;
    /**
     * Set only by the WithdrawView constructor; payToCard and sendSmsCode use it.
     */
    private WithdrawView payView;
    /**
     * Set only by the BankInfoView constructor; loadBankCards uses it.
     */
    private BankInfoView bankView;

    public EnchashmentPresenter(EnchashmentView enchashmentView) {
        this.view = enchashmentView;
    }

    public EnchashmentPresenter(WithdrawView withdrawView) {
        this.payView = withdrawView;
    }

    public EnchashmentPresenter(BankInfoView bankInfoView) {
        this.bankView = bankInfoView;
    }

    //字符串染色
    public SpannableString colorText(String text, String color) {
        // One foreground colour covers every character from 0 to text.length(). The
        // exclusive-exclusive flag leaves text later inserted at either edge uncoloured. A null or
        // empty colour is replaced with an empty string before parsing.
        SpannableString colorSpan = new SpannableString(text);
        if (TextUtils.isEmpty(color)) {
            color = "";
        }
        colorSpan.setSpan(new ForegroundColorSpan(Color.parseColor(color)),
                0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return colorSpan;
    }
    //兑现规则
    public SpannableStringBuilder buildDetailText(Context context) {
        // Reads eleven string resources, passes the second, fourth, seventh and tenth through
        // colorText, and joins everything into four newline-separated lines.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String minAmountLead = context.getString(R.string.enchashment_detail_one);
        String minAmount = context.getString(R.string.enchashment_detail_two);
        String arrivalLead = context.getString(R.string.enchashment_detail_three);
        String arrivalDays = context.getString(R.string.enchashment_detail_four);
        String arrivalTail = context.getString(R.string.enchashment_detail_five);
        String confirmLead = context.getString(R.string.enchashment_detail_six);
        String smsCode = context.getString(R.string.enchashment_detail_seven);
        String confirmTail = context.getString(R.string.enchashment_detail_eight);
        String refundLead = context.getString(R.string.enchashment_detail_nine);
        String refundTarget = context.getString(R.string.enchashment_detail_ten);
        String refundTail = context.getString(R.string.enchashment_detail_eleven);
        SpannableString minAmountSpan = colorText(minAmount, "");
        SpannableString arrivalDaysSpan = colorText(arrivalDays, "");
        SpannableString smsCodeSpan = colorText(smsCode, "");
        SpannableString refundTargetSpan = colorText(refundTarget, "");
        // Lines two to four are each made of a lead, a highlighted part and a tail; the first line
        // has no tail resource, only an appended empty string.
        sb.append(minAmountLead).append(minAmountSpan).append("").append("\n")
                .append(arrivalLead).append(arrivalDaysSpan).append(arrivalTail).append("\n")
                .append(confirmLead).append(smsCodeSpan).append(confirmTail).append("\n")
                .append(refundLead).append(refundTargetSpan).append(refundTail);
        return sb;
    }
    //银行卡名
    public SpannableStringBuilder buildBankText(BankInfo bankInfo) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // The sized span covers zero characters because its text is empty, so the result shows the
        // card's final bank name followed by a newline.
        SpannableString colorSpan2 = colorText("", "");
        colorSpan2.setSpan(new RelativeSizeSpan(0.8f),
                0, "".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(bankInfo.getFinalBankName()).append("\n")
                .append(colorSpan2);
        return sb;
    }
    //查询账户余额
    public void loadBalance(Long schoolId) {
        // The service is created per call with a query suffix: schoolId 12 gives "&schoolId=12",
        // and the same id also goes in the body.
        EnchashmentService mEnchashmentService = ServiceFactory.createWithParams(EnchashmentService.class, "&schoolId=" + schoolId);
        Request request = new Request.Builder()
                .withParam("schoolId", schoolId)
                .build();
        // This method never shows the wait dialog itself, yet both outcomes dismiss one.
        addSubscription(mEnchashmentService.getBalance(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Balance>() {
                    @Override
                    public void onSuccess(Balance balanceList) {
                        if (!view.isDestroy()) {
                            view.dismissWaitDialog();
                            view.showBalance(balanceList);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (!view.isDestroy()) {
                            view.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(code, msg);
                        }
                    }
                })
        );
    }
    //兑现记录
    public void loadPayRecords(Long schoolId, int pageIndex) {
        // The page size is fixed at 10, and the page index travels only in the suffix, not the
        // body: schoolId 12 and pageIndex 3 give "&schoolId=12&pageIndex=3&pageSize=10".
        EnchashmentService mEnchashmentService = ServiceFactory.createWithParams(EnchashmentService.class, "&schoolId=" + schoolId + "&pageIndex=" + pageIndex + "&pageSize=" + 10);
        Request request = new Request.Builder()
                .withParam("schoolId", schoolId)
                .build();
        addSubscription(mEnchashmentService.getPayRecords(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<PayRecordInfo>() {
                    @Override
                    public void onSuccess(PayRecordInfo payRecordList) {
                        if (!view.isDestroy()) {
                            view.dismissWaitDialog();
                            // Only the page's rows reach the view; stopRefreshing is called here
                            // only on failure.
                            view.showRecords(payRecordList.getRows());

                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (!view.isDestroy()) {
                            view.dismissWaitDialog();
                            view.stopRefreshing();
                            AppSessionHelper.handleErrorCode(code, msg);
                        }
                    }
                })
        );
    }
    //立即兑现
    public void payToCard(Long schoolId, Double money, String smsCode, BankInfo bankInfo) {
        payView.showWaitDialog();
        EnchashmentService mEnchashmentService = ServiceFactory.createWithParams(EnchashmentService.class, "&schoolId=" + schoolId);
        // The chosen card is sent twice, its id as channelId and the whole BankInfo object as
        // bank, alongside the amount and the SMS code.
        Request request = new Request.Builder()
                .withParam("schoolId", schoolId)
                .withParam("channelId", bankInfo.getId())
                .withParam("money", money)
                .withParam("smsCode", smsCode)
                .withParam("bank", bankInfo)
                .build();
        addSubscription(mEnchashmentService.payToCard(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty responseEmpty) {
                        if (!payView.isDestroy()) {
                            payView.dismissWaitDialog();
                            payView.hideWithdrawProgress();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (!payView.isDestroy()) {
                            payView.dismissWaitDialog();
                            // An empty code is passed as is to showError and skips the error
                            // handler; any other code shows an empty error and then goes to the
                            // handler.
                            if (TextUtils.equals("", code)) {
                                payView.showError(code);
                            } else {
                                payView.showError("");
                                AppSessionHelper.handleErrorCode(code, msg);
                            }
                        }
                    }
                })
        );
    }
    //银行卡列表
    public void loadBankCards(Long schoolId) {
        // Requires an instance built with a BankInfoView; the list reaches the view as received.
        bankView.showWaitDialog();
        EnchashmentService mEnchashmentService = ServiceFactory.createWithParams(EnchashmentService.class, "&schoolId=" + schoolId);
        Request request = new Request.Builder()
                .withParam("schoolId", schoolId)
                .build();
        addSubscription(mEnchashmentService.getBankCards(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<BankInfo>>() {
                    @Override
                    public void onSuccess(List<BankInfo> bankList) {
                        if (!bankView.isDestroy()) {
                            bankView.dismissWaitDialog();
                            bankView.showBankList(bankList);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (!bankView.isDestroy()) {
                            bankView.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(code, msg);
                        }
                    }
                })
        );
    }
    //发送短信验证码
    public void sendSmsCode(Long schoolId) {
        // Uses the withdraw view, the same one payToCard uses, so the SMS code request and the
        // payout come from one instance built with a WithdrawView.
        payView.showWaitDialog();
        EnchashmentService mEnchashmentService = ServiceFactory.createWithParams(EnchashmentService.class, "&schoolId=" + schoolId);
        Request request = new Request.Builder()
                .withParam("schoolId", schoolId)
                .build();
        addSubscription(mEnchashmentService.sendSmsCode(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty responseEmpty) {
                        if (!payView.isDestroy()) {
                            payView.dismissWaitDialog();
                            // Success is reported through showNoUpdate, the only view call besides
                            // dismissing the dialog.
                            payView.showNoUpdate();

                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (!payView.isDestroy()) {
                            payView.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(code, msg);
                        }
                    }
                })
        );
    }

}

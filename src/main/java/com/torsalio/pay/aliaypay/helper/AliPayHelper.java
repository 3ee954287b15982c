/*
 * Passes presenter callbacks on to an AliPayCallback: aliPaySuccess becomes onPaymentSuccess, and
 * aliPayFailed's text becomes onPayResult.
 */
package com.torsalio.pay.aliaypay.helper;

import android.app.Activity;
import android.app.Dialog;

import com.renvovan.cicada.pay.aliaypay.presenter.AliPayPresenter;
import com.renvovan.cicada.pay.aliaypay.view.AliPayView;
import com.renvovan.startup.common.ui.view.LoadingDialog;
import com.torsalio.pay.aliaypay.callback.AliPayCallback;

/**
 * Pays an order through the program's Alipay flow (server-signed order, the SDK, the server's
 * confirmation) and reports the outcome to an AliPayCallback, with a wait dialog meanwhile.
 */
public class AliPayHelper implements AliPayView {
    private final Activity activity;
    private final AliPayCallback callback;
    /**
     * Created on the first showWaitDialog and reused after that, so repeated shows use one dialog.
     */
    private Dialog waitDialog;

    public AliPayHelper(Activity activity, AliPayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void pay(Activity activity, String subject, String totalFee, String attach, int goodsType,
                    String orderId, int businessType, long schoolId) {
        // Builds a new presenter on each call, with this helper as its view; the presenter gets
        // the activity passed here, while the dialog and isDestroy use the activity from the
        // constructor.
        new AliPayPresenter(this, activity).createOrder(activity, subject, totalFee, attach, goodsType, orderId,
                businessType, schoolId);
    }

    @Override
    public void aliPaySuccess() {
        callback.onPaymentSuccess();
    }

    @Override
    public void aliPayFailed(String errorMsg) {
        callback.onPayResult(errorMsg);
    }

    @Override
    public void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new LoadingDialog(activity);
        }
        waitDialog.show();
    }

    @Override
    public void dismissWaitDialog() {
        // waitDialog is still null if showWaitDialog never ran.
        LoadingDialog.dismissSafely(waitDialog);
    }

    @Override
    public boolean isDestroy() {
        // True once the constructor's activity is finishing.
        return activity.isFinishing();
    }
}

/*
 * Drives an Alipay payment in three steps. createOrder asks the server for a signed order string,
 * startAliPay hands it to the Alipay SDK, and the SDK's result string is posted to resultHandler.
 * The handler either reports a cancel (status 6001) or sends the result to the server for
 * confirmation. Each network step shows the view's wait dialog, runs the request on the IO
 * scheduler and delivers its outcome on the main thread, ignoring the outcome once the view
 * reports destroyed. The activity field is shared by the SDK call and the toasts, and createOrder
 * replaces it before anything else runs.
 */
package com.renvovan.cicada.pay.aliaypay.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.pay.aliaypay.domain.AliayPayResult;
import com.renvovan.cicada.pay.aliaypay.domain.OrderInfo;
import com.renvovan.cicada.pay.aliaypay.domain.PayResultConfirm;
import com.renvovan.cicada.pay.aliaypay.network.AliPayApi;
import com.renvovan.cicada.pay.aliaypay.view.AliPayView;
import com.renvovan.pay.alipay.AlipayManager;
import com.renvovan.pay.alipay.PayCallback;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.util.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AliPayPresenter {

    private AliPayView view;

    /**
     * Used to launch the Alipay SDK and as the toast context; createOrder overwrites it with its
     * own argument, so the constructor's value only lasts until the first order.
     */
    private Activity activity;

    public AliPayPresenter(AliPayView view, Activity activity) {

        this.view = view;
        this.activity = activity;
    }

    /**
     * 回调处理支付结果
     */
    private Handler resultHandler = new Handler() {

        // Parses the raw SDK result string from msg.obj. Status 6001 ends the flow locally with a
        // cancel toast and aliPayFailed. Any other status, whether success or an SDK-side failure,
        // goes to the server via dealOrder, and the server's answer decides the outcome.
        @Override
        public void handleMessage(Message msg) {

            AliayPayResult aliPayResult = new AliayPayResult((String) msg.obj);
            String result = aliPayResult.getResult();
            String resultStatus = aliPayResult.getResultStatus();
            // The status is compared as a string, ignoring case; for example resultStatus "6001"
            // with a set view toasts and returns without any server call.
            if ("6001".equalsIgnoreCase(resultStatus) && view != null) {
                /** 用户取消支付  */
                ToastUtils.showToast("用户取消支付",Toast.LENGTH_SHORT);
                view.aliPayFailed(resultStatus);
                return;
            }
            // Every non-cancel result is confirmed with the server instead of being decided from
            // the SDK status alone.
            view.showWaitDialog();
            // Both the raw result and its status are posted, so the server receives everything the
            // SDK returned.
            ServiceFactory.create(AliPayApi.class).dealOrder(new Request.Builder()
                    .withParam("result", result)
                    .withParam("resultStatus", resultStatus)
                    .build())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSubscriber<PayResultConfirm>() {
                        @Override
                        public void onSuccess(PayResultConfirm payResult) {
                            // A destroyed view gets no dialog change, toast or callback; the
                            // response is simply dropped.
                            if (!view.isDestroy()) {
                                view.dismissWaitDialog();
                                // The server message is always toasted first; on failure a second
                                // generic toast follows it.
                                ToastUtils.showToast(activity, payResult.getResultStatusInfo(), Toast.LENGTH_SHORT);
                                // Only status 1 counts as paid; any other value, e.g. 0, calls
                                // aliPayFailed with the server message as the error text.
                                if (1 == payResult.getResultStatus()) {
                                    view.aliPaySuccess();
                                } else {
                                    /** 支付失败    */
                                    ToastUtils.showToast("支付失败", Toast.LENGTH_SHORT);
                                    view.aliPayFailed(payResult.getResultStatusInfo());
                                }
                            }
                        }

                        @Override
                        public void onFailure(String errCode, String errMsg) {
                            // Error codes are handed to AppSessionHelper; the view gets no
                            // aliPayFailed call here, only the dialog is dismissed.
                            if (!view.isDestroy()) {
                                AppSessionHelper.handleErrorCode(errCode, errMsg);
                                view.dismissWaitDialog();
                            }
                        }
                    });
        }
    };


    /**
     * 调起支付宝支付
     */
    private void startAliPay(final String signStr) {

        // The SDK answers through PayCallback. The result is forwarded as a Message so
        // resultHandler processes it on the thread whose Looper the Handler was bound to when the
        // presenter was built.
        AlipayManager.getInstance().pay(activity, signStr , new PayCallback() {

            @Override
            public void onPayResult(String result) {
                Message msg = new Message();
                msg.obj = result;
                resultHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 支付宝支付订单创建
     *
     * @param subject    商品名称
     * @param totalFee   总价格
     * @param attach     描述
     * @param goodsType  类型
     * @param orderId    提交订单号
     * @param businessType 业务类型
     * @param schoolId   学校id
     */
    public void createOrder(Activity activity, String subject, String totalFee, String attach, int goodsType,
                            String orderId, int businessType, long schoolId) {
      // Replaces the constructor's activity so the SDK launch in startAliPay and later toasts use
      // this one.
      this.activity = activity;
        view.showWaitDialog();
        ServiceFactory.create(AliPayApi.class).getPaySign(new Request.Builder()
                .withParam("subject", subject)
                .withParam("totalFee", totalFee)
                .withParam("attach", attach)
                .withParam("goodsType", goodsType)
                .withParam("orderId", orderId)
                .withParam("businessType", businessType)
                .withParam("schoolId", schoolId)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<OrderInfo>() {
                    @Override
                    public void onSuccess(OrderInfo orderInfo) {
                        // The dialog is closed before the SDK takes over; if the view is already
                        // destroyed, the SDK is never launched.
                        if (!view.isDestroy()) {
                            view.dismissWaitDialog();
                            startAliPay(orderInfo.getSignStr());
                        }
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        if (!view.isDestroy()) {
                            AppSessionHelper.handleErrorCode(errCode, errMsg);
                            view.dismissWaitDialog();
                        }
                    }
                });
    }
}

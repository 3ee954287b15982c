/*
 * Runs a WeChat Pay purchase. createOrder fetches prepay parameters from the server and passes
 * them to WechatPayManager to open WeChat, and confirmOrder separately asks the server whether an
 * order number was paid. Nothing in this class calls confirmOrder, and the WeChat app's own result
 * is not read here. Both requests show the wait dialog, run on the IO scheduler, deliver on the
 * main thread and ignore results once the view reports destroyed. The constructor registers the
 * app with WechatPayManager, so registration happens before any order is created.
 */
package com.renvovan.cicada.pay.wechatpay.presenter;

import android.content.Context;
import android.widget.Toast;

import com.renvovan.cicada.R;
import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.pay.wechatpay.domain.WXOrderInfo;
import com.renvovan.cicada.pay.wechatpay.domain.WXPayResultConfirm;
import com.renvovan.cicada.pay.wechatpay.network.WeChatPayApi;
import com.renvovan.cicada.pay.wechatpay.view.WeChatPayView;
import com.renvovan.pay.wechat.WechatPayManager;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.util.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WeChatPayPresenter {

    private Context context;

    private WeChatPayView view;

    public WeChatPayPresenter(Context context, WeChatPayView view) {
        this.context = context;
        this.view = view;
        // Registration happens once per presenter, so every later createOrder on it goes through
        // an already registered manager.
        WechatPayManager.getInstance(context).registerApp();
    }

    /**
     * Confirms with the server by order id only. After the server message is toasted, status 1
     * calls showNoUpdate as the success path and any other status calls onPayFailed.
     */
    public void confirmOrder(String orderNumber) {
        view.showWaitDialog();
        ServiceFactory.create(WeChatPayApi.class).dealOrder(new Request.Builder()
                .withParam("orderId", orderNumber)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<WXPayResultConfirm>() {
                    @Override
                    public void onSuccess(WXPayResultConfirm payResult) {
                        if (!view.isDestroy()) {
                            view.dismissWaitDialog();
                            ToastUtils.showToast(context, payResult.getResultStatusInfo(), Toast.LENGTH_SHORT);
                            if (payResult.getResultStatus() ==1) {
								view.showNoUpdate();
                            } else {
                               view.onPayFailed();
                            }

                        }
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        if (!view.isDestroy()) {
                            // Failures go to AppSessionHelper; neither view callback fires, and
                            // only the dialog closes.
                            AppSessionHelper.handleErrorCode(errCode, errMsg);
                            view.dismissWaitDialog();
                        }
                    }
                });
    }

    /**
     * 创建微信支付订单
     *
     * @param subject    商品名称
     * @param totalFee   总价格
     * @param attach     描述
     * @param goodsType  类型
     * @param orderId    提交订单号
     * @param orderType  业务类型
     * @param schoolId   学校id
     */
    public void createOrder(String subject,String totalFee, String attach,
                            int goodsType, String orderId, int orderType, long schoolId) {
        // The parameter is sent as orderType, while the Alipay presenter posts its equivalent as
        // businessType.
        view.showWaitDialog();
        ServiceFactory.create(WeChatPayApi.class).getPrePayOrder(new Request.Builder()
                .withParam("subject", subject)
                .withParam("totalFee", totalFee)
                .withParam("attach", attach)
                .withParam("goodsType", goodsType)
                .withParam("orderId", orderId)
                .withParam("orderType", orderType)
                .withParam("schoolId", schoolId)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<WXOrderInfo>() {
                    @Override
                    public void onSuccess(WXOrderInfo orderInfo) {
                        if (!view.isDestroy()) {
                            view.dismissWaitDialog();
                            // All seven prepay fields pass straight from the server response to
                            // the SDK. The view gets no success call here; the outcome is only
                            // reported through confirmOrder.
                            WechatPayManager
                                    .getInstance(context)
                                    .sendPayRequest(orderInfo.getAppid(), orderInfo.getPartnerid(),
                                            orderInfo.getPrepayid(), orderInfo.getNoncestr(), orderInfo.getTimestamp(),
                                            orderInfo.getPackageType(), orderInfo.getSign());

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

    /**
     * Tests for the WeChat app before paying and toasts the not-installed string when it is
     * missing, so callers only need to check the returned boolean.
     */
    public boolean isWeChatInstalled(){
        boolean isAppInstalled=WechatPayManager.getInstance(context).isWxAppInstalled();
        if(!isAppInstalled){
            ToastUtils.showToast(context,context.getResources().getString(R.string.not_installed_wechat_app),Toast.LENGTH_SHORT);
        }
        return isAppInstalled;
    }
}

/*
 * Drives the VIP purchase flow under Robolectric. paymentScreen primes the backend with a product
 * list, an order and both pay-sign answers. It then opens the product list, taps pay, checks that
 * product 9 was ordered and starts the payment screen. Each test pays by one method and asserts
 * that an unpaid outcome, whether from the client or from the server's check, leaves the screen
 * open. The pay flags are static and survive between tests, so unpaid resets them after every
 * test.
 */
package com.renvovan.cicada.mine;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.vipcenter.domain.EMsgWeChatPayResult;
import com.renvovan.cicada.business.vipcenter.view.impl.VipPaymentActivity;
import com.renvovan.cicada.wxapi.WXPayEntryActivity;
import com.renvovan.pay.wechat.WechatPayManager;
import com.renvovan.startup.common.domain.UrlParams;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** VIP products, the order and its payment: the pay stand-ins and the server's check answer unpaid. */
@RunWith(RobolectricTestRunner.class)
public class VipPayTest extends MineScreens {

    @After
    public void unpaid() {
        PayTask.setPaid(false);
        WXAPIFactory.setInstalled(false);
        WXAPIFactory.setPaid(false);
        // A sticky event outlives the activity that received it and would be delivered again to
        // the next test's subscribers when they register, so it is removed here.
        EventBus.getDefault().removeStickyEvent(EMsgWeChatPayResult.class);
    }

    private Activity paymentScreen() {
        backend.answer("/vip/vip/vipProductList", "[{\"productId\":9,\"productionName\":\"接送助手年卡\",\"comment\":\"一年\",\"price\":\"99\"},"
                + "{\"productId\":10,\"productionName\":\"接送助手月卡\",\"comment\":\"一月\",\"price\":\"10\"}]");
        backend.answer("/vip/order/placeOrder", "{\"orderNum\":\"NO-1\",\"itemName\":\"接送助手年卡\",\"itemAttr\":\"一年\",\"itemPrice\":\"99\","
                + "\"itemNum\":1,\"discount\":\"0\",\"totalFee\":\"99\",\"isExchange\":0}");
        // The package type and child id travel to the product screen inside one parcelable under
        // the "url_params" key.
        UrlParams params = new UrlParams();
        params.setPackageType("102");
        params.setChildId(5);
        Bundle args = new Bundle();
        args.putParcelable("url_params", params);
        // Both sign answers are primed before the screen opens, so whichever pay method a test
        // later taps already has its answer.
        backend.answer("/pay/alipay/getPaySign", "{\"signStr\":\"sign-1\"}");
        backend.answer("/pay/tenPay/prePay", "{\"appid\":\"wx-1\",\"prepayid\":\"pre-1\",\"sign\":\"sign-2\"}");
        Activity products = open("yxb://purchase_list", args);
        waitForText(products, "接送助手年卡", "接送助手月卡");

        // The pay tap orders productId 9, the first row of the product answer, which the assertion
        // after the wait pins.
        tap(products, R.id.tv_pay);
        waitFor(() -> backend.lastBody("/vip/order/placeOrder") != null);
        assertTrue(backend.lastBody("/vip/order/placeOrder").contains("\"productId\":9"));
        // Order placement is asynchronous: the test first waits for the request body, then for the
        // next activity to be queued, and only then starts it.
        waitFor(() -> peekNext() != null);
        Activity payment = startNext();
        assertTrue(payment instanceof VipPaymentActivity);
        assertTrue(shown(payment).contains("NO-1"));
        return payment;
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderStays() {
        Activity payment = paymentScreen();
        // With PayTask left unpaid, the screen shows the cancel toast and never asks the server to
        // check the order, so dealOrder has no request bodies.
        tap(payment, R.id.btn_pay);
        waitForToast("用户取消支付");
        assertTrue(backend.bodies("/pay/alipay/dealOrder").isEmpty());
        assertFalse(payment.isFinishing());
    }

    @Test
    public void aClientPaidAnswerIsStillCheckedByTheServerWhichSaysUnpaid() throws Exception {
        File paid = new File(data, "pay/alipay/dealOrder"); // a paid answer in the data folder too
        paid.getParentFile().mkdirs();
        // The file is written before the screen opens. The failure toast below shows that the
        // server's answer, not this file, decides the outcome.
        Files.write(paid.toPath(), "{\"rtnCode\":\"0000000\",\"bizData\":{\"resultStatus\":1}}".getBytes("UTF-8"));
        Activity payment = paymentScreen();
        PayTask.setPaid(true);
        tap(payment, R.id.btn_pay);
        waitForToast("支付失败");
        // The dealOrder request carries the client's result, which contains 9000 once PayTask is
        // set paid.
        assertTrue(backend.lastBody("/pay/alipay/dealOrder").contains("9000"));
        assertFalse(payment.isFinishing());
    }

    @Test
    public void wechatPayNeedsWechatWhichThisDeviceLacks() {
        Activity payment = paymentScreen();
        // The count is taken before the taps because the backend keeps requests from earlier
        // tests; an unchanged count shows no prepay request went out.
        int orders = backend.bodies("/pay/tenPay/prePay").size();
        tap(payment, R.id.ll_wechatpay);
        tap(payment, R.id.btn_pay);
        // The toast is read synchronously right after the tap, so the missing-app check happens
        // before any request is made.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, backend.bodies("/pay/tenPay/prePay").size());
    }

    /** With WeChat there, pays by it: the order goes to the server and WeChat's answer comes back. */
    private void payByWechat(Activity payment) throws Exception {
        Field kept = WechatPayManager.class.getDeclaredField("instance"); // keeps an earlier test's screen
        kept.setAccessible(true);
        // The field is static, so the target is null. Clearing it makes the next payment build a
        // manager for this screen.
        kept.set(null, null);
        WXAPIFactory.setInstalled(true);
        tap(payment, R.id.ll_wechatpay);
        tap(payment, R.id.btn_pay);
        // The pay tap queues WXPayEntryActivity; starting it lets that screen handle the result
        // set through WXAPIFactory.
        waitFor(() -> peekNext() != null);
        assertTrue(backend.lastBody("/pay/tenPay/prePay").contains("NO-1"));
        assertTrue(startNext() instanceof WXPayEntryActivity);
    }

    @Test
    public void wechatAnswersUnpaidAndTheOrderStays() throws Exception {
        Activity payment = paymentScreen();
        int checks = backend.bodies("/pay/tenPay/dealOrder").size(); // the class's backend keeps earlier tests' requests
        payByWechat(payment);
        waitForToast("支付失败");
        // An unpaid answer fails on the device without any server check, so the dealOrder count
        // stays the same.
        assertEquals(checks, backend.bodies("/pay/tenPay/dealOrder").size());
        assertFalse(payment.isFinishing());
    }

    @Test
    public void aWechatPaidAnswerIsStillCheckedByTheServerWhichSaysUnpaid() throws Exception {
        Activity payment = paymentScreen();
        WXAPIFactory.setPaid(true);
        payByWechat(payment);
        // A paid answer is checked with the server by order number, and the server's reply
        // produces the unpaid toast.
        waitForToast("未支付");
        assertTrue(backend.lastBody("/pay/tenPay/dealOrder").contains("NO-1"));
        assertFalse(payment.isFinishing());
    }
}

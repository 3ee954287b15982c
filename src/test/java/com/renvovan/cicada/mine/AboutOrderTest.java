/*
 * Tests the about screen, rating the app, and the order list with an order's payment screen. The
 * backend answers each path with JSON, and screens are opened through their routes by open().
 * Follow-on screens come from the intents the app starts: peekNext() inspects the next intent, and
 * startNext() launches it. The tests assert on the recorded request bodies and on toasts,
 * visibility and text colours.
 */
package com.renvovan.cicada.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renvovan.cicada.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** About with its version check, rating the app, my orders and an order's payment. */
@RunWith(RobolectricTestRunner.class)
public class AboutOrderTest extends MineScreens {

    /**
     * An unpaid VIP order: tradeStatus 0 with a total fee of 99. The order number NO-7 is later
     * expected both on the detail screen and in the payment-sign request.
     */
    private static final String VIP_ORDER = "{\"orderType\":\"VIP_ORDER\",\"orderNum\":\"NO-7\",\"itemName\":\"安全特权年卡\","
            + "\"itemAttr\":\"一年\",\"totalFee\":\"99\",\"tradeStatus\":0,\"lastModDate\":1500000000000}";

    @Test
    public void aboutSaysTheVersionIsTheNewestWhenTheServerHasNoUpdate() {
        backend.answer("/boss/common/checkVersion", "{\"updateType\":0}");
        Activity about = open("yxb://about", null);
        // The first wait only proves the request was sent, and idle() then lets the reply update
        // the screen before visibility is checked.
        waitFor(() -> backend.lastBody("/boss/common/checkVersion") != null);
        idle();
        assertTrue(backend.lastBody("/boss/common/checkVersion").contains("packageName"));
        assertEquals(View.GONE, about.findViewById(R.id.btn_update).getVisibility());
        // 4.4.0 is the version shown for the app under test when the server has no update.
        assertEquals("4.4.0", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
        // With no update, tapping the version row only shows the already-latest toast.
        tap(about, R.id.ll_version);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutOffersTheUpdateTheServerNames() {
        backend.answer("/boss/common/checkVersion", "{\"updateType\":1,\"versionName\":\"9.0\"}");
        Activity about = open("yxb://about", null);
        // updateType 1 shows the update button and hides the version name, the reverse of the
        // no-update case.
        waitFor(() -> about.findViewById(R.id.btn_update).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, about.findViewById(R.id.tv_version_name).getVisibility());
    }

    @Test
    public void ratingSendsTheScoreAndTheText() {
        backend.answer("/message/judgeUs/publish", "\"ok\"");
        Activity rate = open("yxb://evaluate_us", null);
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
        type(rate, R.id.editTextFeedback, "很好用");
        tap(rate, R.id.tv_commit);
        waitForToast("感谢您的评价");
        String sent = backend.lastBody("/message/judgeUs/publish");
        // The rating bar value 4 is sent as an integer score, and the feedback text is sent with
        // it.
        assertTrue(sent.contains("\"score\":4") && sent.contains("很好用"));
    }

    @Test
    public void ordersListTheirStatusAndAnUnpaidOrderOpensToAPaymentThatStaysUnpaid() {
        // The second entry is a fee order with paymentStatus 2, which the list shows as paid.
        backend.answer("/vip/order/queryOrderList", "[" + VIP_ORDER + ",{\"orderType\":\"PAY_ORDER\",\"name\":\"九月保育费\","
                + "\"price\":\"800\",\"paymentStatus\":2,\"createDate\":1490000000000}]");
        backend.answer("/pay/alipay/getPaySign", "{\"signStr\":\"sign-7\"}");
        Activity orders = open("yxb://my_order", null);
        waitForText(orders, "一年接送助手年卡", "￥99", "未支付");
        TextView status = (TextView) orders.findViewById(R.id.tv_order_status);
        // Unpaid status text is red (#E53935), and the paid status on the second row is green
        // (#2EB872).
        assertEquals(Color.parseColor("#E53935"), status.getCurrentTextColor());
        waitForText(orders, "九月保育费", "已缴费");
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.fr_myorder_recyclerview);
        TextView paid = (TextView) list.getChildAt(1).findViewById(R.id.tv_order_status);
        assertEquals(Color.parseColor("#2EB872"), paid.getCurrentTextColor());

        ((View) status.getParent().getParent()).performClick();
        // peekNext leaves the intent queued, so startNext can still launch the same detail screen
        // afterwards.
        Intent detailRoute = peekNext();
        assertEquals("yxb://my_order_detail", detailRoute.getStringExtra(ROUTE));
        Activity detail = startNext();
        assertTrue(shown(detail).contains("NO-7"));
        // An unpaid order shows the payment-method block.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.linearLayoutPayway).getVisibility());
        tap(detail, R.id.btn_pay);
        // The test expects the payment to end with the cancel toast, and the sign request should
        // still carry order number NO-7.
        waitForToast("用户取消支付");
        assertTrue(backend.lastBody("/pay/alipay/getPaySign").contains("NO-7"));
    }

    @Test
    public void anEmptyOrderListShowsItsEmptyView() {
        backend.answer("/vip/order/queryOrderList", "[]");
        Activity orders = open("yxb://my_order", null);
        waitFor(() -> backend.lastBody("/vip/order/queryOrderList") != null);
        // Waits for the request first so the empty view is checked after the empty reply, not
        // before any load.
        waitFor(() -> orders.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
    }
}

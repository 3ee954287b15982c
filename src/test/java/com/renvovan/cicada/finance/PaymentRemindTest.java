/*
 * Opens the payment-reminder screens by route with canned backend answers. It checks the amounts
 * shown, the request bodies and where taps lead. Amounts appear divided by 100, and the reminder
 * screens group thousands: 300000 shows as 3,000.00 and 120000 as 1,200.00. The paid bills screen
 * is gated by a permission row in the app's database, so openPaidBills inserts one before opening.
 * The remind button must be disabled when nothing is owed and once the school has reminded.
 */
package com.renvovan.cicada.finance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.paymentRemind.domain.PaySuccessChildInfo;
import com.renvovan.cicada.business.paymentRemind.domain.PaymentClass;
import com.renvovan.cicada.storage.db.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Payment reminders: a parent's bills, the school's reminders and their detail, paid bills. */
@RunWith(RobolectricTestRunner.class)
public class PaymentRemindTest extends FinanceScreens {

    /** Opens school 5's paid bills for a user who may see them, the backend answering with successCharges. */
    private static Activity openPaidBills(String successCharges) {
        // Grants the paySuccessNotify module for school 5 by writing straight into
        // BASE_PERMISSIONS. Without that row the screen shows 暂无查看权限 instead of the list.
        DBManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession().getDatabase().execSQL(
                "INSERT INTO BASE_PERMISSIONS (permission_id, MODULE_CODE, SCHOOL_ID) VALUES (?, ?, ?)", new Object[]{1, "paySuccessNotify", 5});
        backend.answer("/yucai/app/payAssistant/successCharges", successCharges);
        Bundle args = new Bundle();
        args.putLong("schoolId", 5);
        return open("yxb://pay_success", args);
    }

    @Test
    public void parentSeesTheUnpaidBills() {
        // Each detail line shows its name and amount separated by a line break: 120000 as 1,200.00
        // and 30000 as 300.00.
        backend.answer("/yucai/app/payAssistant/nonPaymentOrdersInfo", "{\"childName\":\"王小明\",\"schoolName\":\"阳光幼儿园\",\"classNames\":[\"大一班\"],"
                + "\"payOrders\":[{\"planNum\":\"P001\",\"price\":150000,\"createDate\":1700000000000,\"detail\":[{\"name\":\"学费\",\"price\":120000},{\"name\":\"餐费\",\"price\":30000}]}]}");
        Bundle args = new Bundle();
        args.putLong("schoolId", 5);
        args.putLong("childId", 11);

        Activity screen = open("yxb://pay_remind_parent", args);
        waitForText(screen, "P001", "王小明", "阳光幼儿园", "大一班", "学费\n1,200.00", "餐费\n300.00");
        // The child id from the bundle, 11, must be sent as childId.
        assertTrue(backend.lastBody("/yucai/app/payAssistant/nonPaymentOrdersInfo").contains("\"childId\":11"));
    }

    @Test
    public void schoolRemindsEveryUnpaidParentOnce() {
        backend.answer("/yucai/chargeMain/chargeAndPlanCompareReport4NotPaying", "{\"planSum\":500000,\"planConfirmedSum\":200000,\"planNotPaying\":300000,"
                + "\"reports\":[{\"chaClaName\":\"大一班\",\"chaClassId\":7,\"planSum\":500000,\"planConfirmedSum\":200000,\"planNotPaying\":300000}]}");
        // hasNotifyAll answering b false means no reminder was sent yet, so the button starts
        // enabled.
        backend.answer("/yucai/planChargeMain/hasNotifyAll", "{\"b\":false}");
        backend.answer("/yucai/planChargeMain/notifyAll", "{}");
        Bundle args = new Bundle();
        args.putParcelable("school_info", school());

        Activity screen = open("yxb://pay_remind", args);
        waitForText(screen, "大一班", "3,000.00");
        Button remind = screen.findViewById(R.id.btn_remind);
        assertTrue(remind.isEnabled());

        // Reminding needs the confirm dialog. Afterwards the button is disabled and relabelled
        // 已提醒, and exactly one notifyAll request has been sent.
        tap(remind);
        confirm();
        waitFor(() -> !remind.isEnabled());
        assertEquals("已提醒", remind.getText().toString());
        assertTrue(backend.bodies("/yucai/planChargeMain/notifyAll").size() == 1);

        // The class row hands its PaymentClass, with chaClassId 7, to the reminder-detail route as
        // class_info.
        tapRow(screen, "大一班");
        Intent detail = nextStarted();
        assertEquals("yxb://pay_remind_detail", detail.getStringExtra("router_fragment_protocol"));
        assertEquals(7L, ((PaymentClass) detail.getParcelableExtra("class_info")).getChaClassId());
    }

    @Test
    public void nothingUnpaidLeavesRemindOff() {
        // planNotPaying 0 and an empty report list leave the button disabled, even though
        // hasNotifyAll says no reminder was sent. The 500000 total shows as 5,000.00.
        backend.answer("/yucai/chargeMain/chargeAndPlanCompareReport4NotPaying", "{\"planSum\":500000,\"planConfirmedSum\":500000,\"planNotPaying\":0,\"reports\":[]}");
        backend.answer("/yucai/planChargeMain/hasNotifyAll", "{\"b\":false}");
        Bundle args = new Bundle();
        args.putParcelable("school_info", school());

        Activity screen = open("yxb://pay_remind", args);
        waitForText(screen, "5,000.00");

        assertFalse(screen.findViewById(R.id.btn_remind).isEnabled());
    }

    @Test
    public void remindDetailListsTheClassChildren() {
        // This endpoint answers with a bare array. planNotPaying 20000 shows as 200.00, and the
        // request must name class 7 as classId.
        backend.answer("/yucai/chargeMain/chargeAndPlanCompareReportDetailNoPaging", "[{\"childName\":\"李华\",\"planSum\":30000,\"planConfirmedSum\":10000,\"planNotPaying\":20000}]");
        PaymentClass paymentClass = new PaymentClass();
        paymentClass.setChaClaName("大一班");
        paymentClass.setChaClassId(7);
        Bundle args = new Bundle();
        args.putParcelable("class_info", paymentClass);
        args.putLong("schoolId", 5);

        Activity screen = open("yxb://pay_remind_detail", args);
        waitForText(screen, "李华", "200.00");
        assertTrue(backend.lastBody("/yucai/chargeMain/chargeAndPlanCompareReportDetailNoPaging").contains("\"classId\":7"));
    }

    @Test
    public void paidBillsNeedThePermission() {
        Bundle args = new Bundle();
        args.putLong("schoolId", 5);

        // This test inserts no permission row, so the screen must show 暂无查看权限.
        Activity screen = open("yxb://pay_success", args);

        assertTrue(shown(screen).contains("暂无查看权限"));
    }

    @Test
    public void paidBillsListAndOpenTheirDetail() {
        // chaMoney 15000 lists as 150元, and the request sends schoolId as the string "5".
        Activity screen = openPaidBills("{\"rows\":[{\"chaStuName\":\"王小明\",\"chaClaName\":\"大一班\",\"chaMoney\":15000,\"finanicalPostDate\":1700000000000,\"plaPayStatus\":8,\"schoolId\":5}]}");
        waitForText(screen, "王小明", "150元");
        assertTrue(backend.lastBody("/yucai/app/payAssistant/successCharges").contains("\"schoolId\":\"5\""));

        // Tapping the row passes its PaySuccessChildInfo to the detail route as transfer_data.
        tapRow(screen, "王小明");
        Intent detail = nextStarted();
        assertEquals("yxb://pay_success_detail", detail.getStringExtra("router_fragment_protocol"));
        assertEquals("王小明", ((PaySuccessChildInfo) detail.getParcelableExtra("transfer_data")).getChaStuName());
    }

    @Test
    public void aPaidBillWithoutAnAmountListsAsZero() {
        // The row has no chaMoney, and the list must show 0元 for it.
        Activity screen = openPaidBills("{\"rows\":[{\"chaStuName\":\"李小红\",\"chaClaName\":\"大一班\",\"finanicalPostDate\":1700000000000,\"plaPayStatus\":7,\"schoolId\":5}]}");
        waitForText(screen, "李小红", "0元");
    }

    @Test
    public void paidBillDetailShowsThePayment() {
        // No backend answer is registered, so everything shown comes from the passed object.
        // plaPayStatus 8 shows as 微信支付 and chaMoney 15000 as 150元.
        PaySuccessChildInfo paid = new PaySuccessChildInfo();
        paid.setChaStuName("王小明");
        paid.setSchName("阳光幼儿园");
        paid.setChaClaName("大一班");
        paid.setChaMoney(15000D);
        paid.setPlaPayStatus(8);
        paid.setFinanicalPostDate(1700000000000L);
        Bundle args = new Bundle();
        args.putParcelable("transfer_data", paid);

        Activity screen = open("yxb://pay_success_detail", args);

        String texts = shown(screen);
        assertTrue(texts, texts.contains("王小明") && texts.contains("阳光幼儿园") && texts.contains("大一班"));
        assertTrue(texts, texts.contains("150元") && texts.contains("微信支付"));
    }
}

/*
 * Opens the withdrawal and salary-slip screens by route with canned backend answers, then checks
 * their text, request bodies and hand-offs. Withdrawal amounts are shown as given, with two
 * decimals, while salary amounts are divided by 100. The bank screen hands its choice back through
 * the default EventBus, so the test registers a BankChoice subscriber around the tap that posts
 * it.
 */
package com.renvovan.cicada.finance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.enchashment.domain.Balance;
import com.renvovan.cicada.business.appliance.enchashment.domain.EmsBankInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Withdrawals (balance, records, bank choice) and salary slips (list, detail, delete). */
@RunWith(RobolectricTestRunner.class)
public class WithdrawAndSalaryTest extends FinanceScreens {

    @Test
    public void withdrawShowsBalanceAndRecordsAndStartsAWithdrawal() {
        // balance 1000.5 shows as 1000.50 with no grouping, availableBalance 800 as 800.00 元, and
        // the record's money 50 as 50.00.
        backend.answer("/pay/payCard/balance", "{\"balance\":1000.5,\"availableBalance\":800}");
        backend.answer("/pay/payCard/pagePayCard", "{\"rows\":[{\"bankName\":\"工商银行\",\"bankAccount\":\"6222001234\",\"money\":50,\"operatorName\":\"张老师\",\"state\":\"提现成功\",\"createDate\":1700000000000}]}");
        Bundle args = new Bundle();
        args.putParcelable("school_info", school());

        Activity screen = open("yxb://module_enchashment", args);
        waitForText(screen, "张老师", "1000.50", "可提现余额：800.00 元", "提现成功", "50.00");

        // The publish button starts the withdrawal route with a Balance whose available amount is
        // the 800 just loaded.
        tap(screen.findViewById(R.id.fr_enchashment_iv_publish));
        Intent publish = nextStarted();
        assertEquals("yxb://publish_enchashment", publish.getStringExtra("router_fragment_protocol"));
        assertEquals(800D, ((Balance) publish.getParcelableExtra("transfer_data")).getAvailableBalance(), 0);
    }

    public static class BankChoice {
        EmsBankInfo chosen;

        @Subscribe
        public void on(EmsBankInfo event) {
            // Only the last event received is kept.
            chosen = event;
        }
    }

    @Test
    public void chosenBankIsHandedBack() {
        backend.answer("/pay/payCard/bankCards", "[{\"bankName\":\"工商银行\",\"bankAccountNo\":\"6222001234\"},{\"bankName\":\"农业银行\",\"bankAccountNo\":\"6228005678\"}]");
        Bundle args = new Bundle();
        args.putParcelable("school_info", school());
        Activity screen = open("yxb://select_enchashment_bank", args);
        // The label joins the bank name with the last four digits of bankAccountNo 6228005678.
        waitForText(screen, "农业银行(5678)");
        BankChoice choice = new BankChoice();
        EventBus.getDefault().register(choice);

        // Confirming before any row is picked only raises this toast.
        tap(screen.findViewById(R.id.fr_selectbank_sure));
        assertEquals("请选择提现银行", ShadowToast.getTextOfLatestToast());
        tapRow(screen, "农业银行(5678)");
        tap(screen.findViewById(R.id.fr_selectbank_sure));

        // Unregistering before the asserts stops this subscriber from receiving events in later
        // tests.
        EventBus.getDefault().unregister(choice);
        assertEquals("6228005678", choice.chosen.bankInfo.getBankAccountNo());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void salarySlipsOpenTheirDetail() {
        // Slips are listed by month with 工资条 appended. finalMoney 520000 shows as 5200.00元, 400000
        // as 4000.00元 and -5000 as -50.00元, all without grouping.
        backend.answer("/yucai/salary/manage/queryPushList", "{\"list\":[{\"month\":\"2026-11\",\"isread\":0,\"lastModDate\":1700000000000}]}");
        backend.answer("/yucai/salary/manage/queryOneDetail", "{\"month\":\"2026-11\",\"finalMoney\":520000,\"items\":[{\"itemName\":\"基本工资\",\"money\":400000},{\"itemName\":\"扣款\",\"money\":-5000}]}");
        Bundle args = new Bundle();
        args.putLong("schoolId", 5);
        // The userid extra is sent as userId in the list request.
        args.putLong("userid", 9);

        Activity list = open("yxb://salary", args);
        waitForText(list, "2026-11工资条");
        assertTrue(backend.lastBody("/yucai/salary/manage/queryPushList").contains("\"userId\":9"));

        tapRow(list, "2026-11工资条");
        // The row tap leads to a second screen, taken here as a running Activity so that its
        // detail request can be answered. The month is sent as queryDate.
        Activity detail = startNext();
        waitForText(detail, "基本工资", "5200.00元", "4000.00元", "-50.00元");
        assertTrue(backend.lastBody("/yucai/salary/manage/queryOneDetail").contains("\"queryDate\":\"2026-11\""));
    }

    @Test
    public void deletedSlipLeavesTheDetail() {
        backend.answer("/yucai/salary/manage/queryOneDetail", "{\"month\":\"2026-10\",\"finalMoney\":100,\"items\":[]}");
        backend.answer("/yucai/salary/manage/deletePushInfo", "{}");
        Bundle args = new Bundle();
        // transfer_data is the month string that the detail screen loads.
        args.putString("transfer_data", "2026-10");
        args.putLong("schoolId", 5);
        args.putLong("userid", 9);
        Activity detail = open("yxb://salary_detail", args);
        waitForText(detail, "删除");

        // Deleting needs the confirm dialog. The screen finishes after the delete answer, showing
        // 删除成功 as a toast, and the request carries the userId.
        tap(viewWithText(detail.getWindow().getDecorView(), "删除"));
        confirm();
        waitFor(detail::isFinishing);

        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.lastBody("/yucai/salary/manage/deletePushInfo").contains("\"userId\":9"));
    }
}

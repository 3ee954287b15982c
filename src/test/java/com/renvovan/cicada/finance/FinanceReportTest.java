/*
 * Opens the finance report screens by route with canned backend answers. It checks the text they
 * render, the JSON they send and the screens they lead to. Amounts from the answers appear divided
 * by 100; for example, chaMoney 15000 shows as 150元. The bundle's from value picks the report: int
 * 1 the charge overview, int 2 the bills report, and the strings income and expend the two item
 * lists. The last test calls the presenter's type filter directly, with no screen.
 */
package com.renvovan.cicada.finance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.finance.domain.ChargeReport;
import com.renvovan.cicada.business.appliance.finance.domain.ChargeType;
import com.renvovan.cicada.business.appliance.finance.presenter.FinancePresenter;
import com.renvovan.cicada.business.appliance.finance.view.FinanceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Finance reports: the overview, a class's children, a class's bills, the income list. */
@RunWith(RobolectricTestRunner.class)
public class FinanceReportTest extends FinanceScreens {

    @Test
    public void chargeSummaryShowsHeadcountsAndOpensAClass() {
        // childNum 30 minus childCharge 24 gives the 6 unpaid children, shown in two forms below.
        // payType 4 at percent 0.5 appears as the 微信 share of 50%, and onlineSavingMoney 12000 as
        // 120.00元.
        backend.answer("/yucai/chargeMain/chargeAndStudentReportSum", "{\"childNum\":30,\"childCharge\":24,\"classEnrollment\":\"80%\"}");
        backend.answer("/yucai/chargeMain/payTypeSummaryReport4App", "{\"detail\":[{\"payType\":4,\"percent\":0.5}],\"onlineSavingMoney\":12000,\"offlineSavingMoney\":3000}");
        backend.answer("/yucai/chargeMain/chargeAndStudentReport", "{\"rows\":[{\"chaClaName\":\"大一班\",\"chaClassId\":7,\"childNum\":30,\"childCharge\":24,\"classEnrollment\":\"80%\"}]}");
        Bundle args = new Bundle();
        args.putInt("from", 1);
        args.putParcelable("school_info", school());

        Activity screen = open("yxb://finance", args);
        waitForText(screen, "未缴费: 6", "6人\n未缴费", "微信  50%", "线上收费：120.00元");
        // The class list request must carry a startDate, even though the test passed none.
        assertTrue(backend.lastBody("/yucai/chargeMain/chargeAndStudentReport").contains("\"startDate\""));

        // Tapping a class row starts the class detail route, with that row's chaClassId, 7, as
        // class_id.
        tapRow(screen, "大一班");
        Intent detail = nextStarted();
        assertEquals("yxb://finance_charge_detail", detail.getStringExtra("router_fragment_protocol"));
        assertEquals(7L, detail.getLongExtra("class_id", 0));
    }

    /**
     * Opens class 7's detail for school 5. The screen requests two reports, and each test answers
     * both, one of them with no rows.
     */
    private Activity openClassDetail() {
        Bundle args = new Bundle();
        args.putLong("schoolId", 5);
        args.putLong("class_id", 7);
        args.putString("class_info", "大一班");
        return open("yxb://finance_charge_detail", args);
    }

    @Test
    public void classDetailListsItsPaidChildren() {
        // chaMoney 15000 shows as 150元, and the two item names are joined with 、 after the 收费项目
        // label.
        backend.answer("/yucai/chargeMain/chargedStudentDetailReport", "{\"rows\":[{\"chaStuName\":\"王小明\",\"chaMoney\":15000,\"chaChargeDate\":1700000000000,\"chargeDetailJoin\":[{\"chaName\":\"学费\"},{\"chaName\":\"餐费\"}]}]}");
        backend.answer("/yucai/chargeMain/chargeAndStudentDetailReport", "{\"rows\":[]}");
        Activity screen = openClassDetail();
        waitForText(screen, "王小明", "收费项目: 学费、餐费", "150元");
        assertTrue(backend.lastBody("/yucai/chargeMain/chargedStudentDetailReport").contains("\"chaClassId\":7"));
    }

    @Test
    public void contactingAChildWithOnlyAFatherDialsTheFather() {
        backend.answer("/yucai/chargeMain/chargedStudentDetailReport", "{\"rows\":[]}");
        // Only fatherContact is given, so the dialog's first line names the father and his number.
        backend.answer("/yucai/chargeMain/chargeAndStudentDetailReport", "{\"rows\":[{\"childName\":\"张小红\",\"fatherContact\":\"13900001111\"}]}");
        Activity screen = openClassDetail();
        waitForText(screen, "张小红");
        tap(screen.findViewById(R.id.fr_finance_plancharge_contactparent));
        TextView first = ShadowDialog.getLatestDialog().findViewById(R.id.tv_contactparent_one);
        assertEquals("联系张小红的爸爸 13900001111", first.getText().toString());

        // Tapping that line opens the dialer with a tel: URI; it does not place a call.
        tap(first);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900001111", dial.getData().toString());
    }

    @Test
    public void classBillsShowWhatIsOwedAndRemindTheClass() {
        // 李华 owes planSum 30000 minus planConfirmedSum 10000 = 20000, shown as 200.00. The class
        // report passed in owes 100000 minus 40000 = 60000, shown as 600元.
        backend.answer("/yucai/chargeMain/chargeAndPlanCompareReportDetail", "{\"rows\":[{\"childName\":\"李华\",\"planSum\":30000,\"planConfirmedSum\":10000}]}");
        backend.answer("/yucai/planChargeMain/notifyAll", "{}");
        ChargeReport report = new ChargeReport();
        report.setChaClaName("大一班");
        report.setChaClassId(7L);
        report.setPlanSum(100000D);
        report.setPlanConfirmedSum(40000D);
        Bundle args = new Bundle();
        args.putParcelable("school_info", school());
        args.putParcelable("transfer_data", report);

        Activity screen = open("yxb://finance_hasandplancharge_detail", args);
        waitForText(screen, "李华", "待缴费金额: 200.00", "600元\n账单待缴费金额");

        // The remind button needs the confirm dialog and is hidden afterwards. The notifyAll
        // request must name class 7.
        tap(screen.findViewById(R.id.fr_hasplancharge_payremind));
        confirm();
        waitFor(() -> !screen.findViewById(R.id.fr_hasplancharge_payremind).isShown());
        assertTrue(backend.lastBody("/yucai/planChargeMain/notifyAll").contains("\"classId\":7"));
    }

    @Test
    public void incomeDetailListsIncomeItems() {
        // amount 12345 shows as 123.45 and percent 0.25 as 25%. The 合计 total row carries no
        // percent and must not be listed.
        backend.answer("/yucai/accounting/incomeItemReport/query", "{\"rows\":[{\"itemName\":\"学费\",\"amount\":12345,\"percent\":0.25},{\"itemName\":\"合计\",\"amount\":12345}]}");
        Bundle args = new Bundle();
        args.putLong("schoolId", 5);
        args.putString("from", "income");

        Activity screen = open("yxb://finance_incomeandexpend_detail", args);
        waitForText(screen, "收入金额: 123.45", "百分比: 25%");
        assertFalse("the total row is left out", shown(screen).contains("合计"));
    }

    @Test
    public void emptyBillsReportShowsZerosAndNoData() {
        // An empty summary object still renders 0元. An empty page shows the no-data text without
        // the all-loaded footer.
        backend.answer("/yucai/chargeMain/chargeAndPlanCompareReportSum", "{}");
        backend.answer("/yucai/chargeMain/chargeAndPlanCompareReport", "{\"rows\":[]}");
        Bundle args = new Bundle();
        args.putInt("from", 2);
        args.putParcelable("school_info", school());

        Activity screen = open("yxb://finance", args);
        waitForText(screen, "暂无数据", "0元\n账单待缴费金额");
        assertFalse(shown(screen).contains("已加载全部"));
    }

    @Test
    public void unansweredExpenseListShowsTheServersMessage() {
        // No answer is registered for the expense list, so the backend's error text for that path
        // shows as a toast, and the screen's header stays in view.
        Bundle args = new Bundle();
        args.putLong("schoolId", 5);
        args.putString("from", "expend");

        Activity screen = open("yxb://finance_incomeandexpend_detail", args);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("服务器没有该数据: /yucai/accounting/paymentItemReport/query", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(screen).contains("总支出"));
    }

    /** From eight types on, the first five stay, then the first of types 9, 7, 8 and 12 in that order. */
    @Test
    public void manyChargeTypesAreCutToFiveAndTheEducationTypes() {
        // Ten types, with 9 repeated. The first five stay, then 9, 7, 8 and 12 follow in that
        // priority, not in input order, and the second 9 is dropped.
        int[] types = {1, 2, 3, 4, 5, 12, 8, 7, 9, 9};
        List<ChargeType> all = new ArrayList<>();
        for (int type : types) {
            ChargeType chargeType = new ChargeType();
            chargeType.setPayType(type);
            all.add(chargeType);
        }
        // A null view is enough here, since the test calls only filterChargeTypes and opens no
        // screen.
        FinancePresenter presenter = new FinancePresenter((FinanceView) null);

        List<ChargeType> kept = presenter.filterChargeTypes(all);

        int[] keptTypes = new int[kept.size()];
        for (int i = 0; i < kept.size(); i++) {
            keptTypes[i] = kept.get(i).getPayType();
        }
        assertEquals("[1, 2, 3, 4, 5, 9, 7, 8, 12]", java.util.Arrays.toString(keptTypes));
        // Three types are fewer than eight, so the list comes back whole.
        assertEquals(3, presenter.filterChargeTypes(all.subList(0, 3)).size());
    }
}

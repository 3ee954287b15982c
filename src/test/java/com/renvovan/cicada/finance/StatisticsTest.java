/*
 * Opens the statistics route, which asks three endpoints for finance totals and for child and
 * teacher attendance, then checks the rendered text. Finance totals arrive as strings and are
 * shown divided by 100, with grouped thousands and two decimals.
 */
package com.renvovan.cicada.finance;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Statistics: finance totals and the attendance pies of children and teachers. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest extends FinanceScreens {

    @Test
    public void statisticsShowFinanceAndAttendance() {
        // 123456 shows as 1,234.56元, 50 as 0.50元 and 1000 as 10.00元; the empty chargesNumTotal
        // shows as 0.00元.
        backend.answer("/yucai/app/payAssistant/financialData", "{\"incomeNumTotal\":\"123456\",\"disburseNumTotal\":\"50\",\"chargesNumTotal\":\"\",\"rimborsoNumTotal\":\"1000\"}");
        backend.answer("/kidscare/app/attendance/childsReport", "{\"totalInfo\":{\"normalNumTotal\":20,\"absenceNumTotal\":3,\"sickLeaveTotal\":1,\"personalLeaveTotal\":1,\"totalNum\":25}}");
        backend.answer("/kidscare/app/teacher/attendance/teachersReport", "{\"attendanceCount\":8,\"absenceCount\":2}");

        Activity screen = open("yxb://stasitical_analysis", null);
        waitForText(screen, "20人", "3人", "幼儿出勤率", "1,234.56元", "0.50元", "0.00元", "10.00元");
        // The children's report request must carry a beginDate, even though the route gets no
        // bundle.
        assertTrue(backend.lastBody("/kidscare/app/attendance/childsReport").contains("\"beginDate\""));
    }

    @Test
    public void largeFinanceTotalsKeepTheirCents() {
        // Totals this large must come out exact to the last hundredth: 16777217 as 167,772.17元 and
        // 13107201 as 131,072.01元.
        backend.answer("/yucai/app/payAssistant/financialData", "{\"incomeNumTotal\":\"16777217\",\"disburseNumTotal\":\"13107201\",\"chargesNumTotal\":\"\",\"rimborsoNumTotal\":\"0\"}");
        backend.answer("/kidscare/app/attendance/childsReport", "{\"totalInfo\":{\"normalNumTotal\":20,\"absenceNumTotal\":3,\"sickLeaveTotal\":1,\"personalLeaveTotal\":1,\"totalNum\":25}}");
        backend.answer("/kidscare/app/teacher/attendance/teachersReport", "{\"attendanceCount\":8,\"absenceCount\":2}");

        waitForText(open("yxb://stasitical_analysis", null), "167,772.17元", "131,072.01元");
    }
}

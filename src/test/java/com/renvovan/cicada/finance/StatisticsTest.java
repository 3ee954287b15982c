package com.renvovan.cicada.finance;

import android.app.Activity;

import com.renvovan.cicada.business.StatisticalAnalysis.view.impl.FianceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Statistics: finance totals and the attendance pies of children and teachers. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest extends FinanceScreens {

    @Test
    public void statisticsShowFinanceAndAttendance() {
        backend.answer("/yucai/app/payAssistant/financialData", "{\"incomeNumTotal\":\"123456\",\"disburseNumTotal\":\"50\",\"chargesNumTotal\":\"\",\"rimborsoNumTotal\":\"1000\"}");
        backend.answer("/kidscare/app/attendance/childsReport", "{\"totalInfo\":{\"normalNumTotal\":20,\"absenceNumTotal\":3,\"sickLeaveTotal\":1,\"personalLeaveTotal\":1,\"totalNum\":25}}");
        backend.answer("/kidscare/app/teacher/attendance/teachersReport", "{\"attendanceCount\":8,\"absenceCount\":2}");

        Activity screen = open("yxb://stasitical_analysis", null);
        waitForText(screen, "20人");

        String texts = shown(screen);
        assertTrue(texts, texts.contains("1,234.56元") && texts.contains("0.50元") && texts.contains("0.00元") && texts.contains("10.00元"));
        assertTrue(texts, texts.contains("3人") && texts.contains("幼儿出勤率"));
        assertTrue(backend.lastBody("/kidscare/app/attendance/childsReport").contains("\"beginDate\""));
    }

    /** Amounts come in hundredths; up to 1 yuan they keep the leading zero. */
    @Test
    public void amountsAreShownInYuan() {
        assertEquals("0.00元", FianceView.formatAmount(null));
        assertEquals("-0.50元", FianceView.formatAmount("-50"));
        assertEquals("12,345.60元", FianceView.formatAmount("1234560"));
    }
}

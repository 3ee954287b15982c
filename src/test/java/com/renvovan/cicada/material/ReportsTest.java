/*
 * Tests the smart-report screens and checks what each one shows from canned JSON. The covered
 * reports are the report home, consumable stock, stock in/out, consumable requests, teacher
 * attendance and child attendance. Most tests answer the report's paths, open its route with
 * extras(1), wait for a known text, and then tap through to a detail screen. The
 * teacher-attendance tests switch between the month and year tabs, and one of them also checks
 * paging. To make a load-more fail on purpose, that paging test restarts the backend with its own
 * data directory.
 */
package com.renvovan.cicada.material;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/** Smart reports: the home, attendance, stock, stock in/out and request reports. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends MaterialTestSupport {

    @Test
    public void homeListsTheReportsOfTheSchool() throws Exception {
        // The report home takes its school from the school_info parcelable and not from the
        // extras(1) bundle the other reports use.
        Bundle bundle = new Bundle();
        bundle.putParcelable("school_info", school());
        Activity screen = open("yxb://smart_report", bundle);
        String shown = texts(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("易耗品库存报表") && shown.contains("教职工考勤明细"));
    }

    @Test
    public void inventoryReportShowsStock() throws Exception {
        answer("/logistics/report/goods/consume/stockStatistic", "{'total':1,'rows':[{'id':1,'name':'铅笔','stock':5,'code':'QB1'}]}");
        // The detail path answers the warehouse breakdown that opens when the stock count of a row
        // is clicked.
        answer("/logistics/report/goods/consume/stockStatisticDetail", "[{'wareHouseName':'一号仓','count':5}]");
        Activity screen = open("yxb://consumables_inventory_report", extras(1));
        waitForText(screen, "铅笔");
        row(screen, R.id.fr_material_list_recyclerview).findViewById(R.id.fr_consumables_inventory_report_inventorytxt).performClick();
        waitForText(nextScreen(), "一号仓");
    }

    @Test
    public void incomeOutReportShowsTotalsAndGoods() throws Exception {
        // A single goods row with opening, in, out and closing counts and amounts (1/100, 2/200,
        // 1/100, 2/200). The sum path gives the header totals, and the detail path gives the
        // document list opened from the income amount.
        answer("/logistics/report/goods/inout/statistic", "{'total':1,'rows':[{'goodsId':1,'goodsName':'橡皮','qcsl':1,'qcje':100,'rksl':2,'rkje':200,'cksl':1,'ckje':100,'qmsl':2,'qmje':200}]}");
        answer("/logistics/report/goods/inout/statisticSum", "{'qcje':100,'rkje':200,'ckje':100,'qmje':200}");
        answer("/logistics/report/goods/inout/statisticDetail", "{'total':1,'rows':[{'code':'RK-7','inOutStatus':1,'totalPrice':200,'typeName':'采购入库','goodsHistoryList':[{'name':'橡皮','count':2,'totalPrice':200}]}]}");
        Activity screen = open("yxb://consumables_incomeout_inventory_report", extras(1));
        waitForText(screen, "橡皮");
        // Tapping the income-amount header opens the in/out document list, where the document code
        // RK-7 should appear.
        tap(screen, R.id.fr_inventory_inout_report_ll_incomemoney);
        waitForText(nextScreen(), "RK-7");
    }

    @Test
    public void applyReportShowsWhoApplied() throws Exception {
        // The goodsDetails entry gives the detail screen its line, so 铅笔 with count 3 is expected
        // as 铅笔  x  3, with spaced separators.
        answer("/logistics/report/goods/consume/useStatistic", "{'total':1,'rows':[{'applyType':3,'postUserName':'王老师','totalMoney':300,'goodsNames':'铅笔x3',"
                + "'goodsDetails':[{'goodsId':1,'goodsName':'铅笔','count':3,'totalMoney':300}]}]}");
        Activity screen = open("yxb://consumables_apply_report", extras(1));
        waitForText(screen, "王老师");
        row(screen, R.id.fr_consumable_apply_report_recyclerview).performClick();
        waitForText(nextScreen(), "铅笔  x  3");
    }

    @Test
    public void teacherAttendanceShowsTheDaysCards() throws Exception {
        answer("/kidscare/app/teacher/attendance/getSchoolCardRecordList", "[{'userName':'李老师','list':[{'opearteDate':'08:01','state':'1'}]}]");
        Activity screen = open("yxb://teacher_attendance_report", extras(1));
        waitForText(screen, "李老师");
    }

    @Test
    public void childPeriodReportShowsEachChild() throws Exception {
        // The fields hold one child's counts for the period: 20 normal days, 1 absence, 0 personal
        // leave and 1 sick leave, out of 22 in total.
        answer("/kidscare/saas/studentAttendance/attendanceListByTime", "[{'childName':'小明','normalNum':20,'absenceNum':1,'personalLeave':0,'sickLeave':1,'total':22}]");
        Bundle bundle = extras(1);
        // The day-report route needs a class and a time range. The from flag, class id and name,
        // and start and end times in milliseconds are all put into the bundle.
        bundle.putInt("from", 2);
        bundle.putLong("class_id", 3);
        bundle.putString("class_name", "大一班");
        bundle.putLong("start_date", 1700000000000L);
        // The range runs from 1700000000000 to 1700600000000 ms, which is 600000000 ms, or just
        // under seven days.
        bundle.putLong("end_date", 1700600000000L);
        Activity screen = open("yxb://child_attendance_day_report", bundle);
        waitForText(screen, "小明");
    }

    @Test
    public void teacherMonthReportLeadsToTheExceptions() throws Exception {
        answer("/kidscare/app/teacher/attendance/queryAppAttendanceStatistics", "{'total':1,'rows':[{'userName':'李老师','totalAttendanceCount':22,"
                + "'workingHoursCount':2,'workingHoursRecordList':['2023-11-01 08:31','2023-11-02 17:02']}]}");
        Activity screen = open("yxb://teacher_attendance_report", extras(1));
        // The month tab loads the statistics path. Its exception count comes from
        // workingHoursCount, so 2 should appear as 异常打卡: 2次.
        tap(screen, R.id.fr_childattendance_rb_month);
        waitForText(screen, "异常打卡: 2次");
        row(screen, R.id.fr_childattendance_report_recyclerview).findViewById(R.id.fr_teacherattendance_wmyreport_exceptionrecord).performClick();
        Activity exceptions = nextScreen();
        // The exception screen lists the entries of workingHoursRecordList, so the date of the
        // second record should appear.
        waitForText(exceptions, "2023-11-02");
    }

    @Test
    public void teacherYearReportShowsItsRowsAfterAnEmptyMonth() throws Exception {
        String path = "/kidscare/app/teacher/attendance/queryAppAttendanceStatistics";
        // The first answer is an empty page, so the month tab should show the no-data view.
        answer(path, "{'total':0,'rows':[]}");
        final Activity screen = open("yxb://teacher_attendance_report", extras(1));
        tap(screen, R.id.fr_childattendance_rb_month);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.ll_no_attendance_data).getVisibility() == View.VISIBLE;
            }
        });
        // The answer is replaced only after the empty view is visible. This way the year tab must
        // hide that view again and show its rows, and cannot pass on data it already had.
        answer(path, "{'total':1,'rows':[{'userName':'李老师','totalAttendanceCount':22,'workingHoursCount':2,"
                + "'workingHoursRecordList':['2023-11-01 08:31','2023-11-02 17:02']}]}");
        tap(screen, R.id.fr_childattendance_rb_year);
        waitForText(screen, "异常打卡: 2次");
    }

    @Test
    public void aFailedLoadMoreOfTheTeacherMonthAsksForTheSamePageAgain() throws Exception {
        final String month = "/kidscare/app/teacher/attendance/queryAppAttendanceStatistics";
        // A fresh temporary directory gives this test a place to drop a failing reply for one
        // path.
        File data = Files.createTempDirectory("reports").toFile();
        backend.shutdown();
        // The restarted backend is stored in the inherited field, so later answer() and lastBody()
        // calls use it.
        backend = Backend.start(data);
        StringBuilder rows = new StringBuilder();
        // Builds ten rows named 老师1 to 老师10. With a total of 30, the list still has more pages
        // after the first.
        for (int i = 1; i <= 10; i++) {
            rows.append(i > 1 ? "," : "").append("{'userName':'老师").append(i).append("','totalAttendanceCount':22}");
        }
        answer(month, "{'total':30,'rows':[" + rows + "]}");
        Activity screen = open("yxb://teacher_attendance_report", extras(1));
        tap(screen, R.id.fr_childattendance_rb_month);
        waitForText(screen, "老师1");
        final SwipeToLoadLayout swipe = screen.findViewById(R.id.swipeToLoadLayout);

        // page 2 fails on the server
        File refusal = new File(data, month.substring(1));
        // The test relies on the backend serving this file for the path, so the next request gets
        // a 500 reply.
        refusal.getParentFile().mkdirs();
        Files.write(refusal.toPath(), "{\"rtnCode\":\"500\",\"msg\":\"服务器错误\",\"bizData\":null,\"ts\":0}".getBytes("UTF-8"));
        // The number of bodies already recorded is the baseline for telling when the load-more
        // request has arrived.
        final int asked = backend.bodies(month).size();
        swipe.setLoadingMore(true);
        // Waits both for the new request and for the loading state to end, so the failure has been
        // fully handled before the body is checked.
        waitFor(() -> backend.bodies(month).size() > asked && !swipe.isLoadingMore());
        assertTrue(backend.lastBody(month), backend.lastBody(month).contains("\"page\":2"));

        // the next load-more asks for page 2 again, not page 3
        refusal.delete();
        swipe.setLoadingMore(true);
        waitFor(() -> backend.bodies(month).size() > asked + 1);
        assertTrue(backend.lastBody(month), backend.lastBody(month).contains("\"page\":2"));
    }
}

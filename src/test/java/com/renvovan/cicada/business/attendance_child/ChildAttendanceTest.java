/*
 * Opens the children's attendance screens through their routes, each endpoint answered by the
 * Backend for that test. It then checks the shown texts joined by "|", toasts, the status popup
 * and the request bodies the screens sent. openOwnClassDay stores a permission row and answers the
 * class list, the month audit and the day before it opens the teacher's day. waitUntilAudited
 * reads the screen's auditState field by reflection. The database is closed after each test, and
 * the base class closes the screens and clears StartupConfig.context.
 */
package com.renvovan.cicada.business.attendance_child;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.PopupWindow;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.AttendanceScreens;
import com.renvovan.cicada.business.appliance.home.domain.PermissionInfo;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceClassInfo;
import com.renvovan.cicada.business.attendance_child.domain.TransferDataAttendance;
import com.renvovan.cicada.storage.db.DBManager;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.util.DateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Children's attendance: the head's day statistics, a class's day for its teacher, the month, a child's card swipes. */
@RunWith(RobolectricTestRunner.class)
public class ChildAttendanceTest extends AttendanceScreens {
    /**
     * Endpoint paths answered and checked by several tests below.
     */
    private static final String CLASS_DAY = "/kidscare/app/attendance/getClassAttendanceList";
    private static final String MARK = "/kidscare/app/attendance/updateChildAttendance";
    private static final String AUDIT = "/kidscare/saas/attendanceSchoolConfig/queryMonthAuditSetting";
    /**
     * A day with one child, 11, whose status is 1, and class counts of 1 required, 1 present and 0
     * absent.
     */
    private static final String ONE_CHILD_DAY = "{classInfo:{requiredNum:1,attendanceNum:1,unAttendanceNum:0},"
            + "attendanceInfo:[{childId:11,childName:'小明',attendanceStatus:1}]}";

    @After
    public void closeDb() {
        // Runs after each test, so the permission rows a test inserts are written through a
        // database that is closed before the next test opens it again.
        DBManager.getInstance(app).closeDb();
    }

    /**
     * Opens the day of the teacher's own class 3 at school 7, she holding permission, the month answered as
     * auditState and the day as day, and waits until it shows child.
     */
    private Activity openOwnClassDay(long permissionId, String permission, int auditState, String day, String child)
            throws Exception {
        // Set for the permission lookup; the base class clears it again after each test.
        StartupConfig.context = app;
        // Each test passes its own row id (1, 3 or 4), so rows stored by different tests keep
        // distinct ids.
        DBManager.getInstance(app).getDaoSession().getPermissionInfoDao()
                .insert(new PermissionInfo(permissionId, 1L, "k", permission, "幼儿考勤", 7));
        // The user's class list holds only class 3, so the screen opens that class without any
        // class_info extra.
        backend.answer("/uc/class/getUserClassInfosBySchoolId", "[{classId:3,className:'大一班'}]");
        backend.answer(AUDIT, "{classId:3,state:" + auditState + "}");
        backend.answer(CLASS_DAY, day);
        Activity screen = open("yxb://yxb_child_atteadance_teacher", school());
        waitForText(screen, child);
        return screen;
    }

    /** Waits until the screen holds the month as audited, and runs what that queued. */
    private void waitUntilAudited(final Activity screen) throws Exception {
        // Found on the screen's own class, not on a superclass, since getDeclaredField does not
        // search upward.
        final Field auditState = screen.getClass().getDeclaredField("auditState");
        auditState.setAccessible(true);
        // The audit answer arrives separately from the day list, so waiting for the child's name
        // does not ensure the month state is known yet.
        waitUntil(() -> Integer.valueOf(1).equals(auditState.get(screen))); // the month's answer comes on its own
        idle();
    }

    @Test
    public void theHeadSeesEachClassAndTheTotalAndATapOpensTheClass() throws Exception {
        backend.answer("/kidscare/app/attendance/getSchoolAttendance", "{requiredNumCounts:45,attendanceNumCounts:40,"
                + "schoolAttendanceList:[{classId:3,className:'大一班',requiredNum:20,attendanceNum:18},"
                + "{classId:4,className:'大二班',requiredNum:25,attendanceNum:22}]}");
        Activity screen = open("yxb://yxb_child_atteadance_master", school());

        // The total row: 45 and 40 come from requiredNumCounts and attendanceNumCounts, after the
        // two class rows.
        waitForText(screen, "合计|45|40|");
        assertTrue(texts(screen.getWindow().getDecorView()).contains("大一班|20|18|"));
        assertTrue(backend.lastBody("/kidscare/app/attendance/getSchoolAttendance").contains("\"schoolId\":7"));

        // Row 1 is the second class, classId 4; row 2 is the total row that follows both classes.
        row(screen, R.id.swipe_target, 1).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        AttendanceClassInfo opened = next.getParcelableExtra("class_info");
        assertEquals(4L, opened.getClassId());
        assertEquals("大二班", opened.getClassName());
        row(screen, R.id.swipe_target, 2).performClick();
        // The intent from the first tap was consumed above, so null here means the second tap
        // started nothing.
        assertNull("the total row opens nothing", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aTeacherMarksAChildAbsentAndTheRowAndCountsFollow() throws Exception {
        // The mark answer carries new counts (2, 1, 1) and the child now absent with an operator
        // name, which the screen must show in place of the first load.
        backend.answer(MARK, "{classInfo:{requiredNum:2,attendanceNum:1,unAttendanceNum:1},attendanceInfo:["
                + "{childId:11,childName:'小明',attendanceStatus:2,operateName:'王老师',opearteDate:'08:30'}]}");
        String day = "{classInfo:{requiredNum:2,attendanceNum:2,unAttendanceNum:0},attendanceInfo:["
                + "{childId:11,childName:'小明',attendanceStatus:1},{childId:12,childName:'小红',attendanceStatus:1}]}";
        // Waits for the second child's name, so both rows are bound before row 0 is tapped.
        Activity screen = openOwnClassDay(1, "myClassChildAttendance", 0, day, "小红");
        assertTrue(texts(screen.getWindow().getDecorView()).contains("班级 2 人|实到 2 人|未到 0 人|"));

        row(screen, R.id.swipe_target, 0).findViewById(R.id.iv_status).performClick();
        // Runs the post that shows the status picker before the picker is read.
        idle();
        PopupWindow picker = shadowOf(app).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.iv_status_absence).performClick();

        waitForText(screen, "王老师");
        assertTrue(texts(screen.getWindow().getDecorView()).contains("实到 1 人|未到 1 人|"));
        String sent = backend.lastBody(MARK);
        // Child 11 is row 0, state 2 is the absence choice, and class 3 comes from the class list.
        assertTrue(sent, sent.contains("\"childId\":11") && sent.contains("\"state\":2") && sent.contains("\"classId\":3"));
    }

    @Test
    public void withoutThePermissionATeacherCannotMarkAChild() throws Exception {
        // No permission row is stored, and StartupConfig.context is left null, unlike the tests
        // that may mark.
        backend.answer("/uc/class/getUserClassInfosBySchoolId", "[{classId:3,className:'大一班'}]");
        backend.answer(CLASS_DAY, ONE_CHILD_DAY);
        Activity screen = open("yxb://yxb_child_atteadance_teacher", school());
        waitForText(screen, "小明");
        // The Backend lives for the whole class, so earlier tests' marks are counted first;
        // unchanged afterwards means this tap sent none.
        int marks = backend.bodies(MARK).size();

        row(screen, R.id.swipe_target, 0).findViewById(R.id.iv_status).performClick();

        assertEquals("您没有修改考勤的权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getLatestPopupWindow());
        assertEquals(marks, backend.bodies(MARK).size());
    }

    @Test
    public void aClassOfAnAuditedMonthCannotBeChanged() throws Exception {
        StartupConfig.context = app;
        DBManager.getInstance(app).getDaoSession().getPermissionInfoDao()
                .insert(new PermissionInfo(2, 1L, "k", "allClassChildAttendance", "幼儿考勤", 7));
        backend.answer("/kidscare/saas/attendanceSchoolConfig/queryMonthAuditSetting", "{classId:3,state:1}");
        backend.answer(CLASS_DAY, ONE_CHILD_DAY);
        AttendanceClassInfo classInfo = new AttendanceClassInfo();
        classInfo.setClassId(3);
        classInfo.setClassName("大一班");
        Bundle extras = school();
        extras.putParcelable("class_info", classInfo);
        // The class comes in class_info, so no class list is answered; requestDate is the instant
        // below plus 9 hours (9 * 3600000 ms).
        extras.putLong("requestDate", 1765843200000L + 9 * 3600000L);
        Activity screen = open("yxb://yxb_child_atteadance_teacher", extras);
        waitForText(screen, "小明");
        waitUntilAudited(screen);

        row(screen, R.id.swipe_target, 0).findViewById(R.id.iv_status).performClick();

        assertEquals("本月考勤已审核，不能修改", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getLatestPopupWindow());
        String sent = backend.lastBody("/kidscare/saas/attendanceSchoolConfig/queryMonthAuditSetting");
        // Formatting the base instant as "yyyy-MM-dd" and parsing it back gives the start of that
        // day in the default time zone, the value expected as auditDate.
        long day = DateUtils.parseDate(DateUtils.format(1765843200000L, "yyyy-MM-dd"), "yyyy-MM-dd");
        assertTrue(sent, sent.contains("\"auditDate\":" + day) && sent.contains("\"classId\":3"));
    }

    @Test
    public void aTeachersOwnClassOfAnAuditedMonthCannotBeChanged() throws Exception {
        Activity screen = openOwnClassDay(3, "myClassChildAttendance", 1, ONE_CHILD_DAY, "小明");
        waitUntilAudited(screen);

        row(screen, R.id.swipe_target, 0).findViewById(R.id.iv_status).performClick();

        assertEquals("本月考勤已审核，不能修改", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getLatestPopupWindow());
        assertTrue(backend.lastBody(AUDIT).contains("\"classId\":3"));
    }

    @Test
    public void aTeacherWithOnlyTheAllClassesPermissionCannotMarkHerClassFromHome() throws Exception {
        // Only the all-classes permission is held and the day is opened without class_info, so the
        // tap is refused with the same toast as with no permission at all.
        Activity screen = openOwnClassDay(4, "allClassChildAttendance", 0, ONE_CHILD_DAY, "小明");

        row(screen, R.id.swipe_target, 0).findViewById(R.id.iv_status).performClick();

        assertEquals("您没有修改考勤的权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void theMonthShowsEachClassShareAndTheDetailTabItsCounts() throws Exception {
        backend.answer("/kidscare/saas/studentAttendance/attendanceStatistics", "{rows:[{className:'大一班',"
                + "normalPer:90.5,absencePer:5,personalPer:2,sickPer:2.5,normalNum:180,absenceNum:10,personalLeave:6,sickLeave:4}]}");
        Activity screen = open("yxb://yxb_child_attendance_month", school());

        // Shares are shown with a percent sign and at least one decimal, so 5 is shown as "5.0%"
        // and 90.5 as "90.5%".
        waitForText(screen, "大一班|90.5%|5.0%|2.0%|2.5%|");
        screen.findViewById(R.id.rb_attendance_detail).performClick();
        // The detail tab shows the same class with its counts (180, 10, 6, 4) instead of its
        // shares.
        waitForText(screen, "大一班|180|10|6|4|");
    }

    @Test
    public void aChildsCardSwipesShowWhoSwipedAndWhen() throws Exception {
        backend.answer("/kidscare/app/attendance/getChildCardRecord",
                "[{childName:'小明',operateName:'刷卡入园',opearteDate:'08:01',attendanceStatus:1}]");
        Bundle extras = new Bundle();
        extras.putParcelable("transfer_data", new TransferDataAttendance(7, 3, 11, 1765843200000L, "大一班", "小明"));
        Activity screen = open("yxb://yxb_atteadance_record", extras);

        // The swipe's operateName is shown first, then its time.
        waitForText(screen, "刷卡入园|08:01|");
        String sent = backend.lastBody("/kidscare/app/attendance/getChildCardRecord");
        // childId 11 and attendanceDate must match the values given to the TransferDataAttendance
        // above.
        assertTrue(sent, sent.contains("\"childId\":11") && sent.contains("\"attendanceDate\":1765843200000"));
    }
}

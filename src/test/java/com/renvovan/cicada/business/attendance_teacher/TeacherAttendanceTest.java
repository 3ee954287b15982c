/*
 * Opens the teachers' attendance screens through their routes, with Backend answers per endpoint,
 * and checks shown texts and the request bodies sent. The day test taps a row's status icon, picks
 * absence in the popup and then switches tabs, checking that each load sends the tab's state. The
 * month test picks another mode in the settings dialog and waits for a reload.
 */
package com.renvovan.cicada.business.attendance_teacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ListView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.AttendanceScreens;
import com.renvovan.cicada.business.attendance_child.domain.TransferDataAttendance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Teachers' attendance: the day with its two tabs and a change of state, the month, a teacher's card swipes. */
@RunWith(RobolectricTestRunner.class)
public class TeacherAttendanceTest extends AttendanceScreens {
    /**
     * Endpoint paths used by more than one check below.
     */
    private static final String DAY = "/kidscare/app/teacher/attendance/queryTeacherDetailBySchoolId";
    private static final String UPDATE = "/kidscare/app/teacher/attendance/updateTeacherRecordState";
    private static final String MONTH = "/kidscare/app/teacher/attendance/queryAppAttendanceStatistics";

    @Test
    public void theDayListsTeachersByTabAndAChangeOfStateIsSent() throws Exception {
        backend.answer(DAY, "{allowMode:true,teacherAttendanceList:[{userId:5,userName:'李老师',attendance:true,allowModify:true}]}");
        backend.answer(UPDATE, "{userId:5,userName:'李老师',attendance:false,allowModify:true,operateDes:'园长改为未打卡',opearteDate:'09:00'}");
        Activity screen = open("yxb://yxb_teacher_atteadance", school());
        waitForText(screen, "李老师");
        // The first load sends state 0; the tab switch below must reload with state 1.
        assertTrue(backend.lastBody(DAY).contains("\"state\":0"));

        row(screen, R.id.swipe_target, 0).findViewById(R.id.iv_status).performClick();
        idle();
        // The popup is shown by a post, so idle() must run first or the popup would be missing.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.iv_status_absence).performClick();
        waitForText(screen, "园长改为未打卡|09:00|");
        String sent = backend.lastBody(UPDATE);
        // The update names teacher 5 from the day answer and sends type 1 and state 0 for the
        // absence choice.
        assertTrue(sent, sent.contains("\"teacherId\":5") && sent.contains("\"type\":1") && sent.contains("\"state\":0"));

        screen.findViewById(R.id.tv_get_off_work).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polled by waitUntil, which fails after 30 s if no reload with state 1 is sent.
                return backend.lastBody(DAY).contains("\"state\":1");
            }
        });
    }

    @Test
    public void theMonthShowsEachTeacherAndAnotherModeIsSentAndReloaded() throws Exception {
        backend.answer("/kidscare/saas/attendanceSchoolConfig/teacher", "{attendanceType:1}");
        backend.answer("/kidscare/saas/attendanceSchoolConfig/teacher/set", "{}");
        backend.answer(MONTH, "{conditions:{attendanceType:1},rows:[{userId:5,userName:'李老师',"
                + "totalAttendanceCount:22,attendanceCount:20,workingHoursCount:1,absenceCount:2}]}");
        Activity screen = open("yxb://yxb_teacher_attendance_month", school());
        waitForText(screen, "李老师|22|20|1|2|");
        // Counted before the change, so the wait below needs a load made after it.
        final int loads = backend.bodies(MONTH).size();

        screen.findViewById(R.id.attendance_month_setting).performClick();
        AlertDialog modes = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = modes.getListView();
        // Position 1 of the mode list; the set request is then expected to carry attendanceType 2,
        // while the current type is 1.
        list.performItemClick(list.getChildAt(1), 1, 1);

        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.bodies(MONTH).size() > loads;
            }
        });
        assertTrue(backend.lastBody("/kidscare/saas/attendanceSchoolConfig/teacher/set").contains("\"attendanceType\":2"));
    }

    @Test
    public void aTeachersCardSwipesShowEachSwipe() throws Exception {
        backend.answer("/kidscare/app/teacher/attendance/getTeacherCardRecordList",
                "[{userId:5,userName:'李老师',attendance:true,operateDes:'刷卡上班',opearteDate:'07:58'}]");
        TransferDataAttendance data = new TransferDataAttendance(7, 0, 5, 1765843200000L, "", "李老师");
        // The state set here must reach the request, together with teacher 5 from the constructor.
        data.setState(1);
        Bundle extras = new Bundle();
        extras.putParcelable("transfer_data", data);
        Activity screen = open("yxb://yxb_teacher_atteadance_record", extras);

        waitForText(screen, "刷卡上班|07:58|");
        String sent = backend.lastBody("/kidscare/app/teacher/attendance/getTeacherCardRecordList");
        assertTrue(sent, sent.contains("\"teacherId\":5") && sent.contains("\"state\":1"));
    }
}

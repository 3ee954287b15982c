/*
 * Robolectric tests of the teacher leave screens: the leave list, withdrawing a pending leave, and
 * the publish form with its type screen, time pickers and field checks. The list tests store a
 * signed-in context and answer the list path. The form tests tap pickers, confirm dialogs and post
 * selections straight onto the default EventBus. In the submit test each tap has exactly one field
 * missing and expects that field's prompt. Its steps therefore follow the form's order of checks:
 * type, start, end, hours, approver.
 */
package com.renvovan.cicada.school;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.teacherleave.domain.EmsSelectTypeLeader;
import com.renvovan.startup.common.ui.view.wheelview.WheelView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TeacherLeaveTest extends SchoolTestSupport {

    @Test
    public void leavesAreListedAndANewOneOpened() throws Exception {
        // The stored context supplies the signed-in user's name, which the list is expected to
        // show beside the approver from the answer.
        contextInDb("{customerType:2,userInfo:{userId:7,userName:'李老师'}}");
        // Times are epoch milliseconds; approveStatus 1 comes with an approver name and approval
        // time.
        answer("/kidscare/teacher/leaves/lists", "{rows:[{approveId:61,leaveTypeStr:'病假',leaveContent:'发烧看医生',startTime:1700000000000,endTime:1700086400000,"
                + "leaveHour:8,approveStatus:1,approverName:'张园长',approveTime:1700090000000}]}");
        Activity list = open("yxb://teacher_leave_list", school());

        String shown = waitShown(list, "发烧看医生");
        assertTrue(shown, shown.contains("病假") && shown.contains("张园长") && shown.contains("李老师") && shown.contains("我的请假"));
        assertTrue(backend.lastBody("/kidscare/teacher/leaves/lists") != null);
        // The publish button opens the form, recognised by its reason label.
        tap(list.findViewById(R.id.iv_publish));
        assertTrue(shown(nextScreen()).contains("请假事由"));
    }

    @Test
    public void pendingLeaveIsWithdrawnAfterConfirming() throws Exception {
        contextInDb("{customerType:2,userInfo:{userId:7,userName:'李老师'}}");
        // approveStatus 0 is the pending state the list shows as awaiting approval; the row's
        // cancel view is tapped from this state.
        answer("/kidscare/teacher/leaves/lists", "{rows:[{approveId:62,leaveTypeStr:'事假',leaveContent:'搬家',startTime:1700000000000,endTime:1700086400000,"
                + "leaveHour:4,approveStatus:0,approverName:'张园长'}]}");
        answer("/kidscare/approve/v2/postApproveResult", "{}");
        Activity list = open("yxb://teacher_leave_list", school());
        waitShown(list, "待审批");

        tap(rowShowing((RecyclerView) list.findViewById(R.id.fr_fresh_recyclerview), "搬家").findViewById(R.id.fr_leave_item_cancel));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive));
        // Withdrawal posts result -1 to the approval path, after which the row shows the withdrawn
        // status.
        assertTrue(waitSent("/kidscare/approve/v2/postApproveResult").contains("\"result\":-1"));
        assertTrue(waitShown(list, "已撤销").contains("搬家"));
    }

    @Test
    public void leaveTypeIsPickedOnItsOwnScreen() throws Exception {
        Activity leave = open("yxb://teacher_publish_leave", school());
        tap(leave.findViewById(R.id.fr_leave_selecttype));
        Activity types = nextScreen();
        // The type screen must list at least personal and paternity leave.
        assertTrue(shown(types), shown(types).contains("事假") && shown(types).contains("陪产假"));

        tap(rowShowing((RecyclerView) types.findViewById(R.id.fr_selectleader_recyclerview), "病假"));
        // Submitting writes the chosen type into the form's field and finishes the type screen.
        tap(types.findViewById(R.id.fr_selectleader_submit));
        assertEquals("病假", ((TextView) leave.findViewById(R.id.fr_leave_selecttype)).getText().toString());
        assertTrue(types.isFinishing());
    }

    @Test
    public void deletingWhatFollowsALeadingSpaceLeavesAnEmptyReason() throws Exception {
        Activity leave = open("yxb://teacher_publish_leave", school());
        // Trace: the text is set to one character, a space is inserted in front, and the character
        // after the space is deleted, leaving a lone space; the assertion expects the field to end
        // up empty instead.
        TextView content = (TextView) leave.findViewById(R.id.fr_leave_content);
        content.setText("病");
        ((android.text.Editable) content.getText()).insert(0, " ");
        ((android.text.Editable) content.getText()).delete(1, 2);
        assertEquals("", content.getText().toString());
    }

    @Test
    public void timesInTheWrongOrderAreRefusedWithTheirMessage() throws Exception {
        Activity leave = open("yxb://teacher_publish_leave", school());
        // Start one year ahead and end in this year is refused with the end-time message. End two
        // years ahead and then start three years ahead is refused with the start-time message. The
        // message follows which field was changed last.
        pickYear(leave, R.id.fr_leave_starttime, 1);
        pickYear(leave, R.id.fr_leave_endtime, 0);
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
        pickYear(leave, R.id.fr_leave_endtime, 2);
        pickYear(leave, R.id.fr_leave_starttime, 3);
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the time picker of the field, turns its year wheel to this year plus years and confirms. */
    private static void pickYear(Activity leave, int field, int years) {
        tap(leave.findViewById(field));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wheelviewYear)).setCurrentItem(years);
        tap(picker.findViewById(R.id.buttonSure));
    }

    @Test
    public void leaveNeedsTypeTimesHoursAndApproverThenIsSent() throws Exception {
        answer("/kidscare/teacher/leaves/post", "{}");
        Bundle bundle = school();
        Activity leave = open("yxb://teacher_publish_leave", bundle);
        tap(leave.findViewById(R.id.fr_leave_submit));
        assertEquals("请选择请假类型", ShadowToast.getTextOfLatestToast());
        // The type with code 1 is posted on the default EventBus in place of picking it on the
        // type screen.
        EventBus.getDefault().post(new EmsSelectTypeLeader(1, "事假", 1));
        tap(leave.findViewById(R.id.fr_leave_submit));
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());

        tap(leave.findViewById(R.id.fr_leave_starttime));
        // Confirming the picker untouched sets the start time to the wheels' default position.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.buttonSure));
        tap(leave.findViewById(R.id.fr_leave_submit));
        assertEquals("请选择截止时间", ShadowToast.getTextOfLatestToast());
        tap(leave.findViewById(R.id.fr_leave_endtime));
        Dialog picker = ShadowDialog.getLatestDialog();
        tap(picker.findViewById(R.id.buttonSure));
        // Confirming the end picker untouched gives an end that is refused with the check-end-time
        // prompt. Setting the year wheel to index 1 next moves the end a year later.
        assertEquals("请检查请假结束时间", ShadowToast.getTextOfLatestToast());
        tap(leave.findViewById(R.id.fr_leave_endtime));
        picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wheelviewYear)).setCurrentItem(1);
        tap(picker.findViewById(R.id.buttonSure));
        tap(leave.findViewById(R.id.fr_leave_submit));
        assertEquals("请填写请假工时", ShadowToast.getTextOfLatestToast());

        ((TextView) leave.findViewById(R.id.fr_leave_et_hour)).setText("8");
        ((TextView) leave.findViewById(R.id.fr_leave_content)).setText("家中有事");
        // Eight hours and a reason fill the remaining fields, so only the approver is missing.
        tap(leave.findViewById(R.id.fr_leave_submit));
        assertEquals("请选择审批人", ShadowToast.getTextOfLatestToast());
        // The approver list comes from the publish part's teachers; its choice arrives as this event.
        EventBus.getDefault().post(new EmsSelectTypeLeader(2, "张园长", 51L));
        tap(leave.findViewById(R.id.fr_leave_submit));

        String sent = waitSent("/kidscare/teacher/leaves/post");
        // The body must carry type code 1, 8 hours, approver 51, the reason and school 11 from the
        // bundle.
        assertTrue(sent, sent.contains("\"leaveTypeCode\":1") && sent.contains("\"leaveHour\":8") && sent.contains("\"approverId\":51")
                && sent.contains("家中有事") && sent.contains("\"schoolId\":11"));
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}

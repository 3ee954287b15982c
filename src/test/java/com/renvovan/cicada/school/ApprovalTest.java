/*
 * Exercises the approval screens with JSON answers registered per backend path before each screen
 * opens. Tests check the texts shown, the body sent to postApproveResult, the toast, and whether
 * an EmsApprovalEvent appears among the captured events. PENDING is the shared to-do list: row 71
 * from 王老师 and row 72 from 李老师.
 */
package com.renvovan.cicada.school;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.approval.domain.EmsApprovalEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApprovalTest extends SchoolTestSupport {
    /**
     * Written with unquoted keys and single quotes. It holds two rows, which gives the home tab's
     * "待审批(2)". Their businessIds are 81 and 82, and the later tests pass those on.
     */
    private static final String PENDING = "{rows:[{id:71,businessId:81,approveType:2,submitUserName:'王老师',content:'购买教具',submitTime:1700000000000,approveStatus:0},"
            + "{id:72,businessId:82,approveType:1,submitUserName:'李老师',content:'病假一天',submitTime:1700000000000,approveStatus:0}]}";

    @Test
    public void homeShowsPendingApprovalsAndTheirCount() throws Exception {
        answer("/kidscare/approve/v2/myTodoList", PENDING);
        answer("/kidscare/approve/v2/myProcessedList", "{rows:[{id:73,businessId:83,approveType:6,submitUserName:'赵老师',submitTime:1700000000000,approveStatus:1}]}");
        Activity home = open("yxb://approve", school());

        String shown = waitShown(home, "购买教具");
        // Between them, the two pending rows produce both the 请假申请 and 支出记账 labels.
        assertTrue(shown, shown.contains("王老师的申请") && shown.contains("请假申请") && shown.contains("支出记账") && shown.contains("待审批(2)"));
        tap(home.findViewById(R.id.fr_approval_tab_done));
        // The processed tab shows the one row answered for myProcessedList.
        assertTrue(waitShown(home, "赵老师的申请").contains("收入记账"));
    }

    @Test
    public void waitingListOpensALeaveRequestAndApprovesIt() throws Exception {
        answer("/kidscare/approve/v2/myTodoList", PENDING);
        answer("/kidscare/approve/v2/detail", "{submitUserName:'李老师',leaveTypeStr:'病假',leaveContent:'发烧',startTime:1700000000000,endTime:1700086400000,leaveHour:8,approveStatus:0}");
        answer("/kidscare/approve/v2/postApproveResult", "{}");
        // Stores an approver named 张园长, whose name appears on the detail screen after approval.
        contextInDb("{customerType:2,userInfo:{userId:7,userName:'张园长'}}");
        // Events are captured before the screen opens, so anything posted during the test is
        // collected.
        Events events = events();
        Activity list = open("yxb://wait_pass_approve", school());
        waitShown(list, "病假一天");

        tap(rowShowing((RecyclerView) list.findViewById(R.id.swipe_target), "李老师的申请"));
        Activity detail = nextScreen();
        assertTrue(waitShown(detail, "发烧").contains("病假"));
        tap(detail.findViewById(R.id.fr_approvaldetail_yes));
        String sent = waitSent("/kidscare/approve/v2/postApproveResult");
        // The 李老师 row is id 72, and approving it sends result 1.
        assertTrue(sent, sent.contains("\"approveId\":72") && sent.contains("\"result\":1"));
        waitFor(() -> "审批成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(detail).contains("张园长"));
        // Looks for an EmsApprovalEvent among the captured events.
        first(events, EmsApprovalEvent.class);
    }

    @Test
    public void approvalDetailIsApprovedAndTheListLosesIt() throws Exception {
        answer("/kidscare/approve/v2/myTodoList", PENDING);
        answer("/kidscare/approve/v2/detail", "{payMainNum:'ZC001',payCancelStatus:1,payAudiStatus:0,maxLevel:2,currentAuditLabel:'一级审核'}");
        // The answer to the approval moves currentAuditLabel from 一级审核 to 二级审核.
        answer("/kidscare/approve/v2/postApproveResult", "{payMainNum:'ZC001',payCancelStatus:1,payAudiStatus:1,maxLevel:2,currentAuditLabel:'二级审核'}");
        Activity home = open("yxb://approve", school());
        waitShown(home, "购买教具");

        tap(rowShowing((RecyclerView) home.findViewById(R.id.swipe_target), "王老师的申请"));
        Activity detail = nextScreen();
        assertTrue(waitShown(detail, "ZC001").contains("一级审核"));
        tap(detail.findViewById(R.id.fr_approval_detail_btn_approval));
        String sent = waitSent("/kidscare/approve/v2/postApproveResult");
        // The detail request carries businessId 81, while the approval sends row id 71.
        assertTrue(sent, sent.contains("\"approveId\":71") && sent.contains("\"result\":1") && backend.lastBody("/kidscare/approve/v2/detail").contains("81"));
        waitFor(() -> "审批成功".equals(ShadowToast.getTextOfLatestToast()));

        // The toolbar's back arrow.
        android.support.v7.widget.Toolbar toolbar = ((com.renvovan.cicada.Protocol.CompontentActivity) detail).getToolbar();
        // Taps every ImageButton in the toolbar rather than stopping at the first one, which is
        // the back arrow.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                tap(toolbar.getChildAt(i));
            }
        }
        // Back on the home screen, the count drops from 2 to 1 and the approved row is gone.
        assertTrue(waitShown(home, "待审批(1)"), !shown(home).contains("购买教具"));
    }

    @Test
    public void approvalAlreadyHandledElsewhereClosesTheDetail() throws Exception {
        // Builds a fresh data directory with one answer file, kept at the path's location under
        // it, holding a full response envelope with an error code.
        java.io.File data = java.nio.file.Files.createTempDirectory("approval").toFile();
        java.io.File answer = new java.io.File(data, "kidscare/approve/v2/postApproveResult");
        answer.getParentFile().mkdirs();
        java.nio.file.Files.write(answer.toPath(), "{\"rtnCode\":\"0500003\",\"msg\":\"该审批已被处理\",\"bizData\":null,\"ts\":0}".getBytes("UTF-8"));
        backend.shutdown();
        // backend is static, so any test in this class that runs after this one talks to the
        // restarted backend with this directory.
        backend = com.renvovan.cicada.backend.Backend.start(data);
        answer("/kidscare/approve/v2/detail", "{submitUserName:'李老师',leaveTypeStr:'病假',leaveContent:'发烧',startTime:1700000000000,endTime:1700086400000,leaveHour:8,approveStatus:0}");
        Events events = events();
        Bundle bundle = school();
        bundle.putLong("id", 72);
        // id 72 and transfer_data 82 match the 李老师 row and its businessId.
        bundle.putLong("transfer_data", 82);
        Activity detail = open("yxb://leavere_quest_detail", bundle);
        waitShown(detail, "发烧");

        tap(detail.findViewById(R.id.fr_approvaldetail_no));
        // Rejecting sends result 2.
        assertTrue(waitSent("/kidscare/approve/v2/postApproveResult").contains("\"result\":2"));
        // The backend's error answer closes the detail screen, posts an EmsApprovalEvent and shows
        // the answer's msg as the toast.
        waitFor(detail::isFinishing);
        first(events, EmsApprovalEvent.class);
        assertEquals("该审批已被处理", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Opens the homework, head's letters and school notice screens through their routes against the
 * inherited stub backend. Each test follows a row tap to the detail screen, which is built by hand
 * from the started intent. The detail tests check reply and receipt request bodies, the toast for
 * empty input, and how the reply box handles deletion. One test recreates the homework screen and
 * counts its container's children. Another uses native graphics, so text is really laid out, and
 * it restores the notice list answer from the fixture file in finally.
 */
package com.renvovan.cicada.publish;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Homework, the head's letters and school notices, opened through their routes. */
@RunWith(RobolectricTestRunner.class)
public class HomeWorkTest extends PublishTestSupport {

    /** Taps the list's first row and builds the screen the tap starts. */
    private static CompontentActivity tapFirstRow(CompontentActivity list, int listId, String route) {
        // Child 0 must already be laid out; callers wait for the list's text first.
        RecyclerView rows = list.findViewById(listId);
        rows.getChildAt(0).performClick();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Checks the route before the detail screen is built, so a wrong tap fails here rather
        // than later.
        assertEquals(route, intent.getStringExtra("router_fragment_protocol"));
        CompontentActivity detail = Robolectric.buildActivity(CompontentActivity.class, intent).setup().get();
        // Lets the detail screen run the work it posts while it loads.
        idle();
        return detail;
    }

    /** Signs teacher 31 in, opens the list at route, waits until it shows item, and opens the first row's detail. */
    private static CompontentActivity openFirstOf(String route, String title, String item, String detailRoute) throws Exception {
        // Teacher 31.
        signIn(31, 2);
        // The title and school id travel as route args; the list request is expected to carry
        // school 11.
        CompontentActivity list = open(route, args("title", title, "schoolId", 11L));
        waitForText(list, item);
        return tapFirstRow(list, R.id.fr_fresh_recyclerview, detailRoute);
    }

    @Test
    public void homeworkListOpensItsDetailWhereAReplyIsSent() throws Exception {
        signIn(31, 2);
        CompontentActivity list = open("yxb://homework", args("title", "亲子作业", "schoolId", 11L));
        List<String> shown = waitForText(list, "今天读一本绘本");
        assertTrue(shown.contains("亲子作业"));
        // The homework list request body must mention school 11.
        assertTrue(backend.lastBody("/message/api/homework/list").contains("11"));

        CompontentActivity detail = tapFirstRow(list, R.id.fr_fresh_recyclerview, "yxb://homework_detail");
        assertTrue(waitForText(detail, "小明妈妈：读完了").contains("今天读一本绘本"));

        EditText input = detail.findViewById(R.id.fr_masterlatterdetail_content);
        // Sending with an empty box only shows a toast; no reply request reaches the backend.
        detail.findViewById(R.id.iv_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastBody("/message/api/homework/sendReply"));

        input.setText("好的老师");
        // Runs posted work, so the typed text is settled before sending.
        idle();
        detail.findViewById(R.id.iv_send).performClick();
        waitFor(() -> backend.lastBody("/message/api/homework/sendReply") != null);
        assertTrue(backend.lastBody("/message/api/homework/sendReply").contains("好的老师"));
    }

    @Test
    public void deletingAllButALeadingSpaceOfAReplyEmptiesTheBox() throws Exception {
        CompontentActivity detail = openFirstOf("yxb://homework", "亲子作业", "今天读一本绘本", "yxb://homework_detail");
        waitForText(detail, "小明妈妈：读完了");

        EditText input = detail.findViewById(R.id.fr_masterlatterdetail_content);
        input.setText(" 好");
        // Deleting the 好 at index 1 would leave only a leading space. The box is expected to end
        // up empty instead of keeping that space.
        input.getText().delete(1, 2);
        assertEquals("", input.getText().toString());
    }

    @Test
    public void aRecreatedHomeworkScreenShowsItsListOnce() throws Exception {
        signIn(31, 2);
        // Opens through the router directly, then builds the started intent into an
        // ActivityController, so the screen can be recreated.
        Router.getInstance().open("yxb://homework", args("title", "亲子作业", "schoolId", 11L));
        ActivityController<CompontentActivity> screen = Robolectric.buildActivity(CompontentActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        idle();
        // recreate() destroys and rebuilds the activity. The container must then hold one child,
        // not a second copy of the list.
        screen.recreate();
        idle();
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.base_container)).getChildCount());
    }

    @Test
    public void headsLettersListOpensALetterWhereTheHeadReplies() throws Exception {
        CompontentActivity detail = openFirstOf("yxb://masterLetter", "园长信箱", "午睡时间能否调整", "yxb://masterLetterDetail");
        waitForText(detail, "午睡时间能否调整");
        // The detail request must name m1, the first letter's id.
        assertTrue(backend.lastBody("/message/api/masterLetter/detail").contains("m1"));

        ((EditText) detail.findViewById(R.id.fr_masterlatterdetail_content)).setText("下周起调整");
        detail.findViewById(R.id.iv_send).performClick();
        waitFor(() -> backend.lastBody("/message/api/masterLetter/reply") != null);
        assertTrue(backend.lastBody("/message/api/masterLetter/reply").contains("下周起调整"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text layout, so a long notice takes more than three lines
    public void aLongNoticeCutToThreeLinesKeepsItsEmoji() throws Exception {
        // An emoji code at the start, then 20 repeats of an 8-character phrase, 166 characters in
        // all. The cut to three lines therefore falls well after the emoji.
        StringBuilder content = new StringBuilder("[ee_1]");
        for (int i = 0; i < 20; i++) {
            content.append("明天全园放假一天");
        }
        String path = "/message/api/schoolNotice/list";
        // The content is spliced into the JSON as it stands; it contains no quotes or backslashes.
        backend.answer(path, "[{\"messageId\":\"n2\",\"content\":\"" + content + "\",\"createDate\":1700000000000,"
                + "\"userInfo\":{\"userId\":31,\"displayName\":\"李园长\"},\"messagePics\":[],\"messageVideos\":[],\"messageVoices\":[]}]");
        try {
            signIn(41, 1);
            CompontentActivity list = open("yxb://school_notice", args("title", "园所通知", "schoolId", 11L));
            RecyclerView rows = list.findViewById(R.id.fr_fresh_recyclerview);
            // Waits until the single notice row is attached.
            waitFor(() -> rows.getChildCount() == 1);
            TextView shown = rows.getChildAt(0).findViewById(R.id.personcenter_listitem_conent);
            // Waits until the shown text ends with the ellipsis, meaning the cut has been applied.
            waitFor(() -> shown.getText().toString().endsWith("..."));
            assertTrue(shown.getText() instanceof Spanned);
            // Exactly one image span means the emoji survived the cut as an image.
            assertEquals(1, ((Spanned) shown.getText()).getSpans(0, shown.length(), ImageSpan.class).length);
        } finally {
            // Restores this path's answer from its fixture file under the test resources.
            backend.answer(path, new String(Files.readAllBytes(Paths.get("src/test/resources/publish" + path + ".json")), "UTF-8"));
        }
    }

    @Test
    public void schoolNoticeListOpensANoticeWhoseReceiptIsSent() throws Exception {
        // Signs user 41 in as a parent.
        signIn(41, 1);
        CompontentActivity list = open("yxb://school_notice", args("title", "园所通知", "schoolId", 11L));
        waitForText(list, "放假通知");

        CompontentActivity detail = tapFirstRow(list, R.id.fr_fresh_recyclerview, "yxb://school_notice_detail");
        // The detail shows the read and unread receipt counts as a single line.
        List<String> shown = waitForText(detail, "已读 3 未读 2");
        assertTrue(shown.contains("放假通知"));
        assertTrue(shown.contains("李园长"));

        // Tapping the receipt view sends the read receipt for notice n1.
        detail.findViewById(R.id.fr_schoolnotice_detail_receipt).performClick();
        waitFor(() -> backend.lastBody("/message/api/schoolNotice/sendReceipt") != null);
        assertTrue(backend.lastBody("/message/api/schoolNotice/sendReceipt").contains("n1"));
    }
}

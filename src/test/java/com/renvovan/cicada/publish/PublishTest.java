package com.renvovan.cicada.publish;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.publish.view.impl.ChoseMemberActivity;
import com.renvovan.cicada.business.appliance.publish.view.impl.PublishActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.renvovan.cicada.publish.PublishTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing: what an empty post says, receivers picked on their screen, the post sent. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    @BeforeClass
    public static void start() throws Exception {
        startBackend();
    }

    @AfterClass
    public static void stop() throws Exception {
        backend.shutdown();
    }

    @After
    public void tearDown() {
        finishAll();
    }

    private static View findByText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void homeworkIsSentToTheClassPickedOnTheReceiversScreen() throws Exception {
        signIn(31, 2);
        PublishActivity publish = open("yxb://yxb_release", args("title", "亲子作业", "schoolId", 11L), PublishActivity.class);
        View submit = publish.findViewById(R.id.tv_right_title);

        submit.performClick();
        assertEquals("请输入发布内容", ShadowToast.getTextOfLatestToast());
        idle();
        ((EditText) publish.findViewById(R.id.act_publish_content)).setText("周末亲子阅读");
        submit.performClick();
        assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastBody("/message/api/homework/sendMessage"));

        idle();
        publish.findViewById(R.id.act_publish_class).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        ChoseMemberActivity members = Robolectric.buildActivity(ChoseMemberActivity.class, pick).setup().get();
        View row = null;
        for (int i = 0; i < 250 && row == null; i++) {
            idle();
            Thread.sleep(20);
            ((ListView) members.findViewById(R.id.act_chosetype_listview)).measure(0, 0);
            row = findByText(members.getWindow().getDecorView(), "大二班");
        }
        assertTrue(backend.lastBody("/uc/api/relation/getSchoolTeacher").contains("rHomework"));
        ((View) row.getParent()).findViewById(R.id.act_chosetype_listitem_checkbox).performClick();
        members.findViewById(R.id.act_chosetype_sure).performClick();
        assertTrue(members.isFinishing());
        shadowOf(publish).receiveResult(pick, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
        assertTrue(texts(publish.getWindow().getDecorView()).contains("大二班"));

        idle();
        submit.performClick();
        waitFor(() -> backend.lastBody("/message/api/homework/sendMessage") != null);
        String sent = backend.lastBody("/message/api/homework/sendMessage");
        assertTrue(sent.contains("周末亲子阅读") && sent.contains("6"));
        waitFor(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpPagesOpenFromTheirRoutes() throws Exception {
        signIn(31, 2);
        CompontentActivity help = open("yxb://linkHelp", args());
        assertEquals(R.drawable.link_help, shadowOf(((ImageView) help.findViewById(R.id.iv_guide_doc)).getDrawable()).getCreatedFromResId());
        CompontentActivity guide = open("yxb://attendance_month_guide", args());
        assertEquals(R.drawable.icon_attendance_guide, shadowOf(((ImageView) guide.findViewById(R.id.iv_guide_doc)).getDrawable()).getCreatedFromResId());
    }
}

/*
 * Drives the messages tab inside a bare FragmentActivity under Robolectric. Messages are fed in
 * through the inherited IM helpers, and the tab's visible texts are read back. The first test
 * checks the initial order, the reorder after a new message, the unread badge, and that tapping a
 * row starts the chat route with the sender's id and name. The second grants three module codes
 * and checks that each publish menu entry opens the publish screen with its own hint. Each test
 * signs in a fresh account before anything else, and the inherited tearDown finishes all screens
 * and closes the database.
 */
package com.renvovan.cicada.msg;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.R;
import com.renvovan.cicada.ScreenWaits;
import com.renvovan.cicada.business.appliance.home.domain.PermissionAndAppInfo;
import com.renvovan.cicada.business.appliance.publish.view.impl.PublishActivity;
import com.renvovan.cicada.business.msg.domain.CustomConversation;
import com.renvovan.cicada.business.msg.view.impl.MsgFragment;
import com.renvovan.cicada.storage.db.DBPermissionHelper;
import com.renvovan.startup.common.ui.view.DropDownPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The messages tab: conversations newest first under the pinned service chat, with unread counts. */
@RunWith(RobolectricTestRunner.class)
public class MsgTabTest extends MsgTestSupport {

    /** The messages tab, shown in a screen of its own. */
    private static FragmentActivity showTab() {
        // setup() takes the host through create, start and resume, so the fragment added next
        // attaches to a running activity.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views can be looked up at once;
        // callers still idle afterwards to run whatever work the tab posts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MsgFragment()).commitNow();
        return host;
    }

    @Test
    public void conversationsListNewestFirstWithUnreadCountsAndOpen() {
        signIn();
        // Caches a teacher login (type 2).
        cacheLogin(2);
        receiveText("2401", "冯老师", "早上好");
        // The notice's body is JSON. The tab is expected to show it as title and content joined by
        // a full-width colon, as asserted below.
        receiveNotice(CustomConversation.SCHOOL_NOTIFY.getConversationId(),
                "{\"id\":\"71\",\"messageId\":\"71\",\"title\":\"运动会\",\"content\":\"周三举行\",\"schoolId\":11}");
        // Both messages arrive before the tab exists, so these checks cover the tab's first load.
        FragmentActivity host = showTab();
        idle();

        RecyclerView list = host.findViewById(R.id.recyclerview);
        List<String> shown = texts(list);
        // Row 0 is the pinned service chat, whatever the message times.
        assertEquals(app().getString(R.string.cicada_service), shown.get(0));
        // The notice arrived one clock tick after the text, so its conversation sorts above.
        assertTrue(shown.indexOf("运动会：周三举行") < shown.indexOf("早上好"));

        // A second text from the same sender, delivered while the tab is showing: its conversation
        // must move above the notice, and its unread count becomes 2.
        receiveText("2401", "冯老师", "记得带伞");
        shown = texts(list);
        assertTrue(shown.indexOf("记得带伞") < shown.indexOf("运动会：周三举行"));
        assertTrue(shown.contains("2"));

        // Child 1 is the first row under the pinned service row, which at this point is sender
        // 2401's conversation.
        list.getChildAt(1).performClick();
        Intent chat = ScreenWaits.nextStarted();
        assertEquals("yxb://chat", chat.getStringExtra(ROUTE));
        assertEquals("2401", chat.getStringExtra("to_chat_id"));
        assertEquals("冯老师", chat.getStringExtra("to_chat_name"));
    }

    @Test
    public void eachEntryOfThePublishMenuOpensThePublishScreenWithItsHint() {
        signIn();
        cacheLogin(2);
        DBPermissionHelper permissions = DBPermissionHelper.getInstance(app());
        // Grants school 11 three module codes. The test expects these to yield the menu's three
        // entries, in the order of the hints below.
        permissions.insertPermissionAndAppInfoList(app(), JSON.parseArray("[{\"schoolId\":11,\"modules\":[{\"id\":1,\"moduleCode\":\"rMessageNotice\"},"
                + "{\"id\":2,\"moduleCode\":\"rHomework\"},{\"id\":3,\"moduleCode\":\"rSchoolNotice\"}]}]", PermissionAndAppInfo.class));
        // The insert is not assumed to be visible at once, so the test polls until the last code
        // is granted before it builds the tab.
        ScreenWaits.waitFor(() -> permissions.hasPermission("rSchoolNotice"));
        FragmentActivity host = showTab();

        // One expected hint per menu position, from 0 to 2.
        String[] hints = {"说点什么吧…", "布置亲子作业…", "发布园所通知…"};
        for (int i = 0; i < hints.length; i++) {
            // Reopens the menu on every round and takes the newest popup, so each pick is made on
            // a freshly shown list.
            host.findViewById(R.id.tv_publish).performClick();
            ListView menu = ((DropDownPopup) shadowOf(app()).getLatestPopupWindow()).getListView();
            // Position and id are both i; no row view is passed.
            menu.performItemClick(null, i, i);
            // Robolectric records started activities without launching them, so the publish screen
            // is built by hand from the intent the tab started for result.
            PublishActivity publish = Robolectric.buildActivity(PublishActivity.class,
                    shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
            assertEquals(hints[i], ((EditText) publish.findViewById(R.id.act_publish_content)).getHint().toString());
            // The start-time row stays hidden for every entry.
            assertEquals(View.GONE, publish.findViewById(R.id.act_publish_llstarttime).getVisibility());
        }
    }
}

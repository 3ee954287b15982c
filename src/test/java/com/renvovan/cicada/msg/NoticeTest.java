/*
 * Opens the notice list and chat settings screens through their routes under Robolectric, after
 * delivering IM messages with the inherited helpers. The list test delivers three notices, the
 * third repeating the first's id with new content. It checks that only the newer copy is listed,
 * that order and unread marks are right, and that opening a row starts the detail route and marks
 * one message read. The settings test turns muting on with synthetic touches and clears the chat
 * through a confirm dialog. The last test checks that an empty mailbox shows only its no-more-data
 * marker.
 */
package com.renvovan.cicada.msg;

import android.content.Intent;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.msg.domain.CustomConversation;
import com.renvovan.cicada.storage.preference.UserPreferences;
import com.renvovan.cicada.ui.view.CustomSwitchButton;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Business notices and a chat's settings, opened through their routes. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends MsgTestSupport {

    @Test
    public void noticesListNewestFirstWithUnreadCountsAndOpenTheirDetail() {
        signIn();
        // Caches a parent login (type 1).
        cacheLogin(1);
        String notify = CustomConversation.SCHOOL_NOTIFY.getConversationId();
        receiveNotice(notify, "{\"id\":\"51\",\"messageId\":\"51\",\"title\":\"放假通知\",\"content\":\"周五放假\",\"schoolId\":11}");
        receiveNotice(notify, "{\"id\":\"52\",\"messageId\":\"52\",\"title\":\"开学通知\",\"content\":\"九月一日开学\",\"schoolId\":11}");
        // Same id 51 as the first notice but a later time: the list must show one entry for 51,
        // holding this content and placed above 52.
        receiveNotice(notify, "{\"id\":\"51\",\"messageId\":\"51\",\"title\":\"放假通知\",\"content\":\"改为周六放假\",\"schoolId\":11}");

        // chatArgs passes the notice conversation as the chat id and 学校通知 as the name that heads
        // the list.
        CompontentActivity screen = open("yxb://noticeList", chatArgs(notify, "学校通知"), CompontentActivity.class);
        idle();

        RecyclerView list = screen.findViewById(R.id.recyclerview);
        List<String> shown = texts(list);
        assertEquals("学校通知", shown.get(0));
        // The second copy of 51 arrived after 52, so 51 sorts first.
        assertTrue(shown.indexOf("改为周六放假") < shown.indexOf("开学通知"));
        assertFalse(shown.contains("周五放假"));
        // A "2" is expected among the texts before any notice is opened and gone afterwards,
        // following the unread count checked below.
        assertTrue(shown.contains("2"));

        // Child 1 is the first row under the heading, which is notice 51.
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals("yxb://school_notice_detail", detail.getStringExtra(ROUTE));
        assertEquals("51", detail.getStringExtra("messageId"));
        // The school id from the notice JSON arrives as a long extra; 0 is only the fallback if it
        // were missing.
        assertEquals(11, detail.getLongExtra("schoolId", 0));
        // Opening notice 51 leaves exactly one unread message in the conversation.
        assertEquals(1, EMClient.getInstance().chatManager()
                .getConversation(notify, EMConversation.EMConversationType.Chat, false).getUnreadMsgCount());
        // Lets the list refresh, so the badge reflects the new count.
        idle();
        assertFalse(texts(list).contains("2"));
    }

    @Test
    public void chatSettingsMuteTheChatAndClearItsMessages() {
        signIn();
        receiveText("2101", "郑老师", "你好");
        CompontentActivity screen = open("yxb://chat_setting", chatArgs("2101", "郑老师"), CompontentActivity.class);

        CustomSwitchButton mute = screen.findViewById(R.id.switchButtonNewMessage);
        long now = android.os.SystemClock.uptimeMillis();
        // Both events share one uptime and land one pixel from the switch's right edge and one
        // pixel from its top. A down followed by an up makes a tap, which must turn muting on for
        // chat 2101.
        mute.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, mute.getWidth() - 1, 1, 0));
        mute.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, mute.getWidth() - 1, 1, 0));
        // The mute flag is stored per chat id in user preferences.
        assertTrue(UserPreferences.getInstance().getChatShieldStatus("2101"));

        screen.findViewById(R.id.ll_clear_cache).performClick();
        // The newest dialog is the clear-messages confirmation opened by the tap above.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains(app().getString(R.string.clear_chat_message_tip)));
        // Confirming clears the chat. After idle, the conversation holds no messages and the
        // newest toast reports success.
        confirm.findViewById(R.id.common_dialog_positive).performClick();
        idle();
        assertEquals(0, EMClient.getInstance().chatManager()
                .getConversation("2101", EMConversation.EMConversationType.Chat, false).getAllMsgCount());
        assertEquals(app().getString(R.string.clear_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyNoticeListSaysThereIsNoMore() {
        signIn();
        cacheLogin(1);
        // No message is ever delivered to this mailbox conversation.
        String mailbox = CustomConversation.MASTER_MAILBOX.getConversationId();

        CompontentActivity screen = open("yxb://noticeList", chatArgs(mailbox, "园长信箱"), CompontentActivity.class);
        idle();

        // With nothing to list, the adapter still reports one item, and the no-more-data row is
        // visible.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_no_more_data).getVisibility());
    }
}

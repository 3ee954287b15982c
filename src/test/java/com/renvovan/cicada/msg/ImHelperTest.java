/*
 * Tests the IM helper's session handling and its background notifications. setUp signs in and
 * points NotificationSender at this test's App, so that notifications land in the manager the
 * tests read. Messages arrive through the chat manager, and each test reads the posted
 * notifications through their shadows. It checks the title, the text, and the intent a tap would
 * start.
 */
package com.renvovan.cicada.msg;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.msg.domain.CustomConversation;
import com.renvovan.cicada.business.msg.view.impl.ChatActivity;
import com.renvovan.cicada.im.ImHelper;
import com.renvovan.cicada.im.NotificationSender;
import com.renvovan.cicada.storage.preference.UserPreferences;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** IM sign-in and sign-out, and the notifications of messages that arrive while the app is in the background. */
@RunWith(RobolectricTestRunner.class)
public class ImHelperTest extends MsgTestSupport {

    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        signIn();
        // The sender keeps the context of the first App of the process; this test's App posts.
        Field context = NotificationSender.class.getDeclaredField("appContext");
        context.setAccessible(true);
        // The field is static, so the target object is null.
        context.set(null, app());
        notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void signOutEndsTheSessionAndKeepsItClosedUntilTheNextLogin() {
        assertTrue(ImHelper.getInstance().isLoggedInBefore2());
        // The one-element array lets the anonymous callback record success. Because it is read
        // right after the call returns, logout2 must run the callback before returning.
        final boolean[] done = new boolean[1];
        ImHelper.getInstance().logout2(true, new EMCallBack() {
            public void onSuccess() {
                done[0] = true;
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        }, 1);

        assertTrue(done[0]);
        assertFalse(ImHelper.getInstance().isLoggedInBefore2());
        assertTrue(UserPreferences.getInstance().hasLogoutIm());
        // After this sign-out, hasLogoutIm is set and login2 does not open the session, so the
        // client is still logged out.
        ImHelper.getInstance().login2("3001", null, 1);
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void aChatMessageInTheBackgroundIsNotifiedAndOpensTheChat() {
        receiveText("2301", "冯老师", "早上好");

        // The title is the app name; the text joins the sender name and the message with a
        // full-width colon.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app().getString(R.string.app_name), shadowOf(notification).getContentTitle());
        assertEquals("冯老师：早上好", shadowOf(notification).getContentText());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        // The tap intent opens the chat with the sender's id under "to_chat_id".
        assertEquals("2301", open.getStringExtra("to_chat_id"));
    }

    @Test
    public void aPictureInTheBackgroundIsNotifiedAsAPicture() {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.IMAGE);
        message.setFrom("2301");
        // An image message is notified by the picture label, not by its path.
        message.addBody(new EMImageMessageBody("/sdcard/DCIM/a.jpg"));
        EMClient.getInstance().chatManager().receive(message);
        idle();

        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("[图片]", shadowOf(notification).getContentText());
    }

    @Test
    public void aNoticeInTheBackgroundOpensItsNoticeList() {
        String notify = CustomConversation.SCHOOL_NOTIFY.getConversationId();
        receiveNotice(notify, "{\"id\":\"61\",\"messageId\":\"61\",\"title\":\"运动会\",\"content\":\"周三举行\",\"schoolId\":11}");

        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(CustomConversation.SCHOOL_NOTIFY.getConversationName(), shadowOf(notification).getContentTitle());
        assertEquals("运动会：周三举行", shadowOf(notification).getContentText());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // A notice opens the notice-list route under ROUTE, with its conversation id as
        // "to_chat_id". Its title is the conversation name and its text is the title and content
        // joined by a colon.
        assertEquals("yxb://noticeList", open.getStringExtra(ROUTE));
        assertEquals(notify, open.getStringExtra("to_chat_id"));
    }

    @Test
    public void mutedChatsAndAdminMessagesAreNotNotified() {
        // Muting chat 2302 suppresses its notification, and a message from "admin" is not notified
        // either, so no notification is posted.
        UserPreferences.getInstance().setChatShieldStatus("2302", true);
        receiveText("2302", "陈老师", "收到");
        receiveText("admin", "admin", "系统消息");

        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}

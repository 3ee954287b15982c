/*
 * Exercises the chat screen against the IM client. Each test signs in and opens the chat route for
 * its own peer id, so conversations from different tests never mix. It acts through the views,
 * then reads the conversation's last message or the texts in the list. The sending paths cover
 * text, an expression, a picture, voice, and a resend after a failed send. The receiving paths
 * cover a live message, paged history and join-class notices. Every step that starts async work is
 * followed by idle() before anything is checked.
 */
package com.renvovan.cicada.msg;

import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.msg.view.impl.ChatActivity;
import com.renvovan.cicada.business.msg.view.widget.ChatVoiceRecorderView;
import com.renvovan.cicada.im.ImHelper;
import com.renvovan.image.choose.ImageChooseActivity;
import com.renvovan.image.domain.PreviewTransferData;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** The chat screen: what is sent lands in the conversation and shows; what arrives shows. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends MsgTestSupport {

    private static EMConversation conversation(String id) {
        return EMClient.getInstance().chatManager().getConversation(id, EMConversation.EMConversationType.Chat, false);
    }

    @Test
    public void typedTextIsSentWithTheSendersProfileAndListed() throws Exception {
        String me = signIn();
        ChatActivity chat = open("yxb://chat", chatArgs("2001", "李老师"), ChatActivity.class);

        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("明天见");
        chat.findViewById(R.id.btn_send).performClick();
        idle();

        EMMessage sent = conversation("2001").getLastMessage();
        assertEquals("明天见", ((EMTextMessageBody) sent.getBody()).getMessage());
        assertEquals(EMMessage.Status.SUCCESS, sent.status());
        // The sender's profile rides on the message as a JSON string attribute; the check only
        // pins that it names the signed-in user's id.
        assertTrue(sent.getStringAttribute("ZLChatUserInfo").contains("\"zlUserId\":\"" + me + "\""));
        assertTrue(texts(chat.findViewById(R.id.recyclerview)).contains("明天见"));
    }

    @Test
    public void anExpressionGoesIntoTheTextAsAnImageAndIsSent() {
        signIn();
        ChatActivity chat = open("yxb://chat", chatArgs("2002", "王老师"), ChatActivity.class);

        chat.findViewById(R.id.btn_face).performClick();
        idle();
        GridView page = chat.findViewById(R.id.gridview);
        // Position 0 is the first expression. It enters the input as its six-character code text,
        // covered by exactly one ImageSpan.
        page.performItemClick(null, 0, 0);
        EditText input = chat.findViewById(R.id.et_sendmessage);
        assertEquals("[ee_1]", input.getText().toString());
        assertEquals(1, input.getText().getSpans(0, 6, ImageSpan.class).length);
        // The last cell of the page acts as delete: one press removes the whole code, not a single
        // character, so the input becomes empty.
        page.performItemClick(null, page.getCount() - 1, 0);
        assertEquals("", input.getText().toString());

        // The message body is the code text of the second expression, not an image.
        page.performItemClick(null, 1, 0);
        chat.findViewById(R.id.btn_send).performClick();
        idle();
        assertEquals("[ee_2]", ((EMTextMessageBody) conversation("2002").getLastMessage().getBody()).getMessage());
    }

    @Test
    public void aChosenPictureIsSentAsAnImageMessage() throws Exception {
        signIn();
        ChatActivity chat = open("yxb://chat", chatArgs("2003", "赵老师"), ChatActivity.class);

        chat.findViewById(R.id.btn_more).performClick();
        idle();
        ((GridView) chat.findViewById(R.id.extend_menu)).getAdapter().getView(0, null, null).performClick();
        assertEquals(ImageChooseActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        File picture = new File(app().getFilesDir(), "p.png");
        // An empty file is enough, because only the path is compared on the sent body.
        new FileOutputStream(picture).close();
        chat.onImagesSelected(Collections.singletonList(picture.getPath()), null);
        idle();

        EMMessage sent = conversation("2003").getLastMessage();
        assertEquals(EMMessage.Type.IMAGE, sent.getType());
        assertEquals(picture.getPath(), ((EMImageMessageBody) sent.getBody()).getLocalUrl());
        RecyclerView rows = chat.findViewById(R.id.recyclerview);
        // The image message is the only message in this new conversation, so the list has exactly
        // one row.
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.getChildAt(0).findViewById(R.id.bubble).performClick(); // the picture opens in the preview
        // The preview receives the picture path as the first entry of the PreviewTransferData
        // under "transfer_data".
        assertEquals(picture.getPath(), ((PreviewTransferData) shadowOf(app()).getNextStartedActivity()
                .getParcelableExtra("transfer_data")).getPaths().get(0));
    }

    /**
     * Dispatches one touch at (10, 10) with down time and event time both set to now; the tests
     * pair a DOWN with an UP to press and release.
     */
    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    @Test
    public void aHeldRecordingIsSentAsVoiceAndAnEmptyOneIsRefused() throws Exception {
        signIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ChatActivity chat = open("yxb://chat", chatArgs("2004", "钱老师"), ChatActivity.class);
        chat.findViewById(R.id.btn_set_mode_voice).performClick();
        View speak = chat.findViewById(R.id.btn_press_to_speak);
        ChatVoiceRecorderView recorder = chat.findViewById(R.id.voice_recorder);

        // A press released at once, with no audio written, sends nothing and leaves the
        // no-permission text in the hint.
        touch(speak, MotionEvent.ACTION_DOWN);
        touch(speak, MotionEvent.ACTION_UP);
        idle();
        assertNull(conversation("2004").getLastMessage());
        assertEquals(app().getString(R.string.Recording_without_permission),
                ((TextView) recorder.findViewById(R.id.recording_hint)).getText().toString());

        touch(speak, MotionEvent.ACTION_DOWN);
        // Writes 64 bytes into the file the recorder chose, so this second recording has content.
        FileOutputStream audio = new FileOutputStream(recorder.getVoiceFilePath());
        audio.write(new byte[64]);
        audio.close();
        // Sleeping past one second makes the recorded length at least 1, which the check on the
        // length below relies on.
        Thread.sleep(1100);
        touch(speak, MotionEvent.ACTION_UP);
        idle();

        EMMessage sent = conversation("2004").getLastMessage();
        assertEquals(recorder.getVoiceFilePath(), ((EMVoiceMessageBody) sent.getBody()).getLocalUrl());
        assertTrue(((EMVoiceMessageBody) sent.getBody()).getLength() >= 1);
        // The row shows the length followed by a double quote: a length of 1 shows as 1".
        assertTrue(texts(chat.findViewById(R.id.recyclerview)).contains(((EMVoiceMessageBody) sent.getBody()).getLength() + "\""));
    }

    @Test
    public void aMessageArrivingForTheOpenChatShows() {
        signIn();
        ChatActivity chat = open("yxb://chat", chatArgs("2005", "孙老师"), ChatActivity.class);

        receiveText("2005", "孙老师", "请带水杯");

        assertTrue(texts(chat.findViewById(R.id.recyclerview)).contains("请带水杯"));
        // The message counts as unread even though the open chat shows it.
        assertEquals(1, conversation("2005").getUnreadMsgCount());
    }

    @Test
    public void aMessageThatFailedSignedOutIsResentByTappingItsMark() {
        String me = signIn();
        ChatActivity chat = open("yxb://chat", chatArgs("2006", "周老师"), ChatActivity.class);
        // Logging out after the screen opens makes the next send fail while the chat stays on
        // screen.
        EMClient.getInstance().logout(false, null);

        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("在吗");
        chat.findViewById(R.id.btn_send).performClick();
        idle();
        EMMessage sent = conversation("2006").getLastMessage();
        assertEquals(EMMessage.Status.FAIL, sent.status());
        View failMark = chat.findViewById(R.id.msg_status);
        assertEquals(View.VISIBLE, failMark.getVisibility());

        // After signing in again as the same user, tapping the visible fail mark resends the same
        // message object: its status becomes SUCCESS and the mark turns invisible.
        ImHelper.getInstance().login2(me, null, 1);
        failMark.performClick();
        idle();
        assertEquals(EMMessage.Status.SUCCESS, sent.status());
        assertEquals(View.INVISIBLE, failMark.getVisibility());
    }

    @Test
    public void olderMessagesLoadTwentyAtATimeOnPull() throws Exception {
        signIn();
        for (int i = 1; i <= 25; i++) {
            receiveText("2007", "吴老师", "消息" + i);
        }
        // Reloading conversations turns the 25 received messages into the stored history the
        // screen pages through.
        EMClient.getInstance().chatManager().loadAllConversations();
        ChatActivity chat = open("yxb://chat", chatArgs("2007", "吴老师"), ChatActivity.class);
        RecyclerView list = chat.findViewById(R.id.recyclerview);
        assertEquals(20, list.getAdapter().getItemCount());

        // The refresh listener is read through reflection from the private mListener field and
        // called directly, in place of a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) listener.get(chat.findViewById(R.id.swipe_refresh_view));
        pull.onRefresh();
        // The load completes only after the main looper advances. Here the second page adds the
        // remaining 5 messages, taking the count from 20 to 25.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(25, list.getAdapter().getItemCount());

        pull.onRefresh();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // A third load finds nothing older: it shows the no-more toast and stops the refreshing
        // state.
        assertEquals(app().getString(R.string.no_more_messages), ShadowToast.getTextOfLatestToast());
        assertFalse(((SwipeRefreshLayout) chat.findViewById(R.id.swipe_refresh_view)).isRefreshing());
    }

    /**
     * Builds a received text message whose body is JSON and whose msgType attribute is joinClass,
     * hands it to the chat manager as an arrival, then idles.
     */
    private static void receiveJoinClass(String from, String json) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.setMsgTime(System.currentTimeMillis());
        message.addBody(new EMTextMessageBody(json));
        message.setAttribute("msgType", "joinClass");
        EMClient.getInstance().chatManager().receive(message);
        idle();
    }

    @Test
    public void aJoinClassNoticeShowsWhenItsLinkIsNotInTheTextOrHasNoAddress() {
        signIn();
        // In the first notice the link text is absent from the content; in the second it ends the
        // content.
        receiveJoinClass("2008", "{\"content\":\"小明已加入大一班\",\"linkText\":\"去看看\"}");
        receiveJoinClass("2008", "{\"content\":\"小红已加入大一班，去看看\",\"linkText\":\"去看看\"}");
        ChatActivity chat = open("yxb://chat", chatArgs("2008", "系统"), ChatActivity.class);

        RecyclerView rows = chat.findViewById(R.id.recyclerview);
        assertTrue(texts(rows).contains("小明已加入大一班"));
        // Row 1 holds the second notice, whose content carries the link as a clickable span. The
        // JSON has no address, so clicking the span starts no activity.
        TextView linked = rows.getChildAt(1).findViewById(R.id.tv_chatcontent);
        Spanned text = (Spanned) linked.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(linked);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}

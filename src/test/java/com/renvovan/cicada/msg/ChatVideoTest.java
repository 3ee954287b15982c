/*
 * Covers video messages in chat. One test records a video through the extend menu, sends it and
 * opens it in the player. The other checks that each of two video rows opens the player with its
 * own message. The recording screen never runs; the chat receives its result directly, carrying a
 * MediaObject under "mediaObj".
 */
package com.renvovan.cicada.msg;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.msg.view.impl.ChatActivity;
import com.renvovan.cicada.business.video.domain.MediaObject;
import com.renvovan.cicada.business.video.view.impl.VideoRecordActivity;
import com.renvovan.cicada.business.videoplayer.AdvancedPlayActivity;
import com.renvovan.cicada.business.videoplayer.domain.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A video recorded from the chat is sent, and tapping it opens the player. */
@RunWith(RobolectricTestRunner.class)
public class ChatVideoTest extends MsgTestSupport {

    @Test
    public void recordedVideoIsSentAndPlaysWhenTapped() throws Exception {
        signIn();
        ChatActivity chat = open("yxb://chat", chatArgs("2101", "周老师"), ChatActivity.class);
        chat.findViewById(R.id.btn_more).performClick();
        idle();
        ((GridView) chat.findViewById(R.id.extend_menu)).getAdapter().getView(1, null, null).performClick();
        Intent record = shadowOf(app()).getNextStartedActivity();
        assertEquals(VideoRecordActivity.class.getName(), record.getComponent().getClassName());

        File video = File.createTempFile("rec", ".mp4");
        MediaObject recorded = new MediaObject("rec", video.getParent());
        recorded.setOutputVideoPath(video.getPath());
        // A start of 1000 and an end of 6000 give the 5000 duration asserted on the sent body,
        // that is, end minus start.
        recorded.setStartTime(1000);
        recorded.setEndTime(6000);
        // Delivers RESULT_OK as the answer to the recorder intent captured above, as if that
        // screen had finished.
        shadowOf(chat).receiveResult(record, Activity.RESULT_OK, new Intent().putExtra("mediaObj", recorded));
        idle();
        EMMessage sent = EMClient.getInstance().chatManager()
                .getConversation("2101", EMConversation.EMConversationType.Chat, false).getLastMessage();
        assertEquals(video.getPath(), ((EMVideoMessageBody) sent.getBody()).getLocalUrl());
        assertEquals(5000, ((EMVideoMessageBody) sent.getBody()).getDuration());

        RecyclerView rows = chat.findViewById(R.id.recyclerview);
        // The last child is the newest row, the video just sent.
        rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.bubble).performClick();
        Intent play = shadowOf(app()).getNextStartedActivity();
        assertEquals(AdvancedPlayActivity.class.getName(), play.getComponent().getClassName());
        // The player receives a VideoInfo under "transfer_data" whose video URL is the local
        // recording path.
        assertEquals(video.getPath(), ((VideoInfo) play.getParcelableExtra("transfer_data")).getVideoUrl());
    }

    @Test
    public void eachOfTwoVideosPlaysItsOwnMessage() throws Exception {
        signIn();
        // Both videos are sent before the chat opens and are shown as history in send order, so
        // row 0 must play the first message and row 1 the second.
        EMMessage first = EMMessage.createVideoSendMessage(File.createTempFile("one", ".mp4").getPath(), null, 3, "2102");
        EMMessage second = EMMessage.createVideoSendMessage(File.createTempFile("two", ".mp4").getPath(), null, 4, "2102");
        EMClient.getInstance().chatManager().sendMessage(first);
        EMClient.getInstance().chatManager().sendMessage(second);
        ChatActivity chat = open("yxb://chat", chatArgs("2102", "周老师"), ChatActivity.class);

        RecyclerView rows = chat.findViewById(R.id.recyclerview);
        for (int row = 0; row < 2; row++) {
            rows.getChildAt(row).findViewById(R.id.bubble).performClick();
            VideoInfo played = shadowOf(app()).getNextStartedActivity().getParcelableExtra("transfer_data");
            assertEquals((row == 0 ? first : second).getMsgId(), played.getMessage().getMsgId());
        }
    }
}

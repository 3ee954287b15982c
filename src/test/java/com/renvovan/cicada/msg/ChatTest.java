package com.renvovan.cicada.msg;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.msg.view.impl.ChatActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.renvovan.cicada.msg.MsgTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The chat screen: what is sent lands in the conversation and shows; what arrives shows. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @After
    public void tearDown() {
        finishAll();
    }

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
        assertTrue(sent.getStringAttribute("ZLChatUserInfo").contains("\"zlUserId\":\"" + me + "\""));
        assertTrue(texts(chat.findViewById(R.id.recyclerview)).contains("明天见"));
    }
}

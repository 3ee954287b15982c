/*
 * Adapts the messages of one chat conversation to a RecyclerView. Nine row delegates are
 * registered, one per kind of row, and the voice row is added twice, once for each message
 * direction; each row gets the conversation, this adapter and the message view. Every refresh
 * posts a task to a main-thread Handler, which copies the conversation's current messages into the
 * adapter with setData and, when asked, scrolls the RecyclerView to one position. The adapter's
 * list is therefore only as fresh as the last posted refresh that has run.
 */
package com.renvovan.cicada.business.msg.view.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.renvovan.cicada.business.msg.view.MessageView;
import com.renvovan.cicada.business.msg.view.widget.chatrow.JoinClassChatRow;
import com.renvovan.cicada.business.msg.view.widget.chatrow.ReceivedImageChatRow;
import com.renvovan.cicada.business.msg.view.widget.chatrow.ReceivedTextChatRow;
import com.renvovan.cicada.business.msg.view.widget.chatrow.ReceivedVideoChatRow;
import com.renvovan.cicada.business.msg.view.widget.chatrow.SentImageChatRow;
import com.renvovan.cicada.business.msg.view.widget.chatrow.SentTextChatRow;
import com.renvovan.cicada.business.msg.view.widget.chatrow.SentVideoChatRow;
import com.renvovan.cicada.business.msg.view.widget.chatrow.VoiceChatRow;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;

/**
 * 聊天消息列表：显示会话中已载入内存的消息，每种消息一种行。刷新都在主线程进行，可从任何线程调用。
 */
public class ConversationMessageAdapter extends BaseRecyclerAdapter2<EMMessage> {

    private final EMConversation conversation;
    private final RecyclerView recyclerView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ConversationMessageAdapter(Context context, EMConversation conversation, RecyclerView recyclerView, MessageView messageView) {
        super(context, new ArrayList<EMMessage>());
        this.conversation = conversation;
        this.recyclerView = recyclerView;
        addItemViewDelegate(new SentTextChatRow(context, conversation, this, messageView));
        addItemViewDelegate(new ReceivedTextChatRow(context, conversation, this, messageView));
        addItemViewDelegate(new JoinClassChatRow(context, conversation, this, messageView));
        addItemViewDelegate(new SentImageChatRow(context, conversation, this, messageView));
        addItemViewDelegate(new ReceivedImageChatRow(context, conversation, this, messageView));
        addItemViewDelegate(new SentVideoChatRow(context, conversation, this, messageView));
        addItemViewDelegate(new ReceivedVideoChatRow(context, conversation, this, messageView));
        addItemViewDelegate(new VoiceChatRow(context, conversation, this, messageView, EMMessage.Direct.SEND));
        addItemViewDelegate(new VoiceChatRow(context, conversation, this, messageView, EMMessage.Direct.RECEIVE));
    }

    /**
     * Reads the adapter's own list, not the conversation, so it can lag behind until a posted
     * refresh has run.
     */
    public EMMessage getMessage(int position) {
        return getDatas().get(position);
    }

    private void refreshThenScrollTo(final int position) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Reloads inside the posted task, so the item count used below matches the data
                // just set.
                setData(conversation.getAllMessages());
                // A negative position means the last row: with 20 messages, -1 gives 19.
                int target = position < 0 ? getItemCount() - 1 : position;
                // Out-of-range targets are skipped; with no messages the count is 0, the target is
                // -1 and nothing scrolls.
                if (target >= 0 && target < getItemCount()) {
                    recyclerView.scrollToPosition(target);
                }
            }
        });
    }

    /** Reloads the messages; the list stays where it is. */
    public void scheduleRefresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                setData(conversation.getAllMessages());
            }
        });
    }

    /** Reloads the messages and shows the latest one. */
    public void scheduleDelayedRefresh() {
        refreshThenScrollTo(-1);
    }

    /** Reloads the messages and shows the one at position, e.g. the last of a page of older messages. */
    public void refreshAndSelect(int position) {
        refreshThenScrollTo(position);
    }
}

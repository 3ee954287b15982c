/*
 * Image row fixed to received messages: it matches only received IMAGE messages and always uses
 * the received picture layout, so, unlike the parent, its layout never depends on the message
 * field.
 */
package com.renvovan.cicada.business.msg.view.widget.chatrow;

import android.content.Context;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.msg.view.MessageView;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

/**
 * 接收的图片的消息提
 */
public class ReceivedImageChatRow extends ImageChatRow {
    public ReceivedImageChatRow(
            Context context,
            EMConversation conversation,
            BaseRecyclerAdapter2<EMMessage> adapter,
            MessageView messageView
    ) {
        super(context, conversation, adapter, messageView);
    }

    @Override
    protected boolean matchesMessage(EMMessage emMessage, int position) {
        // Both direction and type must match; sent images go to the sent counterpart.
        return EMMessage.Direct.RECEIVE == emMessage.direct() && EMMessage.Type.IMAGE == emMessage.getType();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_row_received_picture;
    }
}

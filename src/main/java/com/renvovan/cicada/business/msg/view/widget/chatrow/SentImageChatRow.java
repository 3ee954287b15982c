/*
 * Image row fixed to sent messages: it matches only sent IMAGE messages and always uses the sent
 * picture layout, while sizing, loading and preview come from ImageChatRow.
 */
package com.renvovan.cicada.business.msg.view.widget.chatrow;

import android.content.Context;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.msg.view.MessageView;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

/**
 * 发送的图片消息体
 */
public class SentImageChatRow extends ImageChatRow {
    public SentImageChatRow(
            Context context,
            EMConversation conversation,
            BaseRecyclerAdapter2<EMMessage> adapter,
            MessageView messageView) {
        super(context, conversation, adapter, messageView);
    }

    @Override
    protected boolean matchesMessage(EMMessage message, int position) {
        // Requires direction SEND and type IMAGE; received images are claimed by
        // ReceivedImageChatRow.
        return EMMessage.Direct.SEND == message.direct() && EMMessage.Type.IMAGE == message.getType();
    }

    @Override
    public int getLayoutId() {
        // The layout is fixed and does not depend on the inherited message field.
        return R.layout.activity_chat_row_sent_picture;
    }
}

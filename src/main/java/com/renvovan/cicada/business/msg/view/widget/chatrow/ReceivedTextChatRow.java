/*
 * Text row fixed to received plain text messages, using the received text layout; rendering and
 * tap handling come from TextChatRow.
 */
package com.renvovan.cicada.business.msg.view.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.msg.util.MessageUtils;
import com.renvovan.cicada.business.msg.view.MessageView;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

/**
 * 接收的文字消息
 */
public class ReceivedTextChatRow extends TextChatRow {
    public ReceivedTextChatRow(
            Context context,
            EMConversation conversation,
            BaseRecyclerAdapter2<EMMessage> adapter,
            MessageView messageView) {
        super(context, conversation, adapter, messageView);
    }


    @Override
    protected boolean matchesMessage(EMMessage message, int position) {
        super.matchesMessage(message, position);

        // A plain text message has an empty msgType, type TXT and direction RECEIVE. Any non-empty
        // msgType, such as joinClass or txt, leaves the message to other rows.
        return TextUtils.isEmpty(MessageUtils.getMsgType(message))
                && EMMessage.Type.TXT == message.getType()
                && EMMessage.Direct.RECEIVE == message.direct();
    }

    @Override
    public int getLayoutId() {
        super.getLayoutId();

        // Always returns the received text layout, whatever the parent returns.
        return R.layout.activity_chat_row_received_txt;
    }
}

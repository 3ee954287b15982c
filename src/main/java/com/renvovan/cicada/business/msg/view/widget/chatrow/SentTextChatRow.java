/*
 * Text row fixed to sent plain text messages, using the sent text layout; rendering and URL tap
 * handling come from TextChatRow.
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
 * 发送的为文字消息
 */
public class SentTextChatRow extends TextChatRow {
    public SentTextChatRow(
            Context context,
            EMConversation conversation,
            BaseRecyclerAdapter2<EMMessage> adapter,
            MessageView messageView) {
        super(context, conversation, adapter, messageView);
    }


    @Override
    protected boolean matchesMessage(EMMessage message, int position) {
        super.matchesMessage(message, position);
        // The candidate is stored in the inherited message field before the check, so the field
        // changes even when this method returns false.
        this.message = message;
        // Requires an empty msgType, type TXT and direction SEND, which leaves typed text messages
        // to other rows.
        return TextUtils.isEmpty(MessageUtils.getMsgType(message))
                && EMMessage.Type.TXT == message.getType()
                && EMMessage.Direct.SEND == message.direct();
    }

    @Override
    public int getLayoutId() {
        super.getLayoutId();

        return R.layout.activity_chat_row_sent_txt;
    }
}

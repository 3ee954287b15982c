/*
 * ChatMessageAdapter calls this when a sent message's failed mark is tapped.
 */
package com.torsalio.buisness.message.view;

import com.hyphenate.chat.EMMessage;

/**
 * 发送失败的消息点重发。
 */
public interface ResendMessageListener {
    void resendMessage(EMMessage message);
}

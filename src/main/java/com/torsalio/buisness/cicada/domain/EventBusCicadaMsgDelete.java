/*
 * Event object posted so other screens can react when a message is deleted; the constructor takes
 * the message id, which getMessageId returns.
 */
package com.torsalio.buisness.cicada.domain;

import com.torsalio.http.model.MessageAll;

/**
 * 通知各页：一条消息已删除（按消息 id，本地消息按本地 id）。
 */
public class EventBusCicadaMsgDelete {

    private String messageId;
    private MessageAll messageAll;

    public EventBusCicadaMsgDelete(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageId() {
        return messageId;
    }

    public MessageAll getMessageAll() {
        return messageAll;
    }
}

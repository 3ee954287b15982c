/*
 * Serializable reply to a send-message request, holding only the message id from the server, null
 * until the setter runs.
 */
package com.torsalio.buisness.cicada.domain;

import java.io.Serializable;

/**
 * 发送消息后服务器给的消息 id。
 */
public class SendMessageResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String messageId;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}

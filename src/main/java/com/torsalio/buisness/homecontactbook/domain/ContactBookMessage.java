/*
 * Plain holder that pairs a MessageInfo with the MessageSender who sent it, exposed through
 * getters and setters, with no logic or validation of its own.
 */
package com.torsalio.buisness.homecontactbook.domain;

import com.torsalio.http.model.MessageSender;

public class ContactBookMessage {
    private MessageInfo messageInfo;

    private MessageSender senderInfo;

    public MessageInfo getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    public MessageSender getSenderInfo() {
        return senderInfo;
    }

    public void setSenderInfo(MessageSender senderInfo) {
        this.senderInfo = senderInfo;
    }
}

// Stand-in for the Easemob 2 IM SDK (com.easemob, not served): a message kept on this device.
package com.easemob.chat;

import java.util.UUID;

public class EMMessage {
    private final String msgId = UUID.randomUUID().toString();
    private final String from;
    private final String to;
    private final MessageBody body;
    private final long msgTime = System.currentTimeMillis();

    public EMMessage(String from, String to, MessageBody body) {
        this.from = from;
        this.to = to;
        this.body = body;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public MessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }
}

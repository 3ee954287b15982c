// Stand-in for the Easemob 2 IM SDK (com.easemob, not served): a message kept on this device.
package com.easemob.chat;

import java.util.UUID;

public class EMMessage {
    private final String msgId = UUID.randomUUID().toString();
    private final String from;
    private String to;
    private MessageBody body;
    private Type type = Type.TXT;
    private ChatType chatType = ChatType.Chat;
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

    public enum Type {
        TXT
    }

    public enum ChatType {
        Chat, GroupChat
    }

    /** A message this device sends; its receiver and body are set before it is sent. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(null, null, null);
        message.type = type;
        return message;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    /** Sets the receiver: a user, or a group for a group chat. */
    public void setReceipt(String to) {
        this.to = to;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }
}

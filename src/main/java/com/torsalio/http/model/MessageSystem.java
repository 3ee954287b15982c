/*
 * Holds one system reminder: who sent it and when, the class and message it concerns, a type and
 * status, the reason and word texts, and who handled it. All fields are plain properties with
 * getters and setters; only the handler id is a boxed Long, so it alone among the ids can be null.
 */
package com.torsalio.http.model;

import java.io.Serializable;

/**
 * A system reminder (a join request and how it was handled) in the message reminders.
 */
public class MessageSystem implements Serializable {

    private static final long serialVersionUID = 1L;
    private long systemId;
    private int type;
    /**
     * type and status are ints with no checked range; their meanings are not fixed in this class.
     */
    private int status;
    /**
     * sendTime is a long timestamp that reads 0 until set.
     */
    private long sendTime;
    private long senderId;
    private String senderName;
    /**
     * Boxed Long, unlike the other ids: null when no handler is recorded, which a primitive long
     * could not express; unboxing it to long while null throws NullPointerException.
     */
    private Long handleId;
    private String handleName;
    private String handleIcon;
    /**
     * reason and word are separate free texts, both null until set.
     */
    private String reason;
    private String word;
    private long classId;
    private String className;
    /**
     * messageId is a string, unlike the long systemId, senderId and classId.
     */
    private String messageId;

    public long getSystemId() {
        return systemId;
    }

    public void setSystemId(long systemId) {
        this.systemId = systemId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public Long getHandleId() {
        return handleId;
    }

    public void setHandleId(Long handleId) {
        this.handleId = handleId;
    }

    public String getHandleName() {
        return handleName;
    }

    public void setHandleName(String handleName) {
        this.handleName = handleName;
    }

    public String getHandleIcon() {
        return handleIcon;
    }

    public void setHandleIcon(String handleIcon) {
        this.handleIcon = handleIcon;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}

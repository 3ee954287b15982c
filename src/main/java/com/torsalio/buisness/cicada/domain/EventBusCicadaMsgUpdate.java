/*
 * Event carrying the id of an updated message and the id of its class, both set in the constructor
 * and changeable through setters.
 */
package com.torsalio.buisness.cicada.domain;

/**
 * 消息更新事件，携带消息id和班级id
 */
public class EventBusCicadaMsgUpdate {
    String messageId;
    long classId;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public EventBusCicadaMsgUpdate(String messageId, long classId) {
        this.messageId = messageId;
        this.classId = classId;
    }
}

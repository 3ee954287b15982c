/*
 * Holds a message id, an int reminder type, a school id and a school name as plain settable fields
 * with no logic.
 */
package com.renvovan.cicada.business.msg.domain;

/**
 * No constructor is declared, so Java's default one leaves the strings null and the numbers 0
 * until setters run.
 */
public class FreshMsg {

    private String messageId;

    private int reminderType;

    private long schoolId;

    private String schoolName;

    public String getMessageId() {
        return messageId;
    }

    public int getReminderType() {
        return reminderType;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setReminderType(int reminderType) {
        this.reminderType = reminderType;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}

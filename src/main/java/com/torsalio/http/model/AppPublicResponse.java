/*
 * A serializable set of fields the server can return in one answer. It holds ids for a message,
 * user, child, school and subject, a token, and a photo URL with start and end values. It also
 * holds counters and flags about classes. Every field has a plain getter and setter with no
 * checks, so unset numbers read as 0, unset flags as false and unset strings as null.
 */
package com.torsalio.http.model;

import java.io.Serializable;

/**
 * The server's answer of an id, and of the welcome page's photo and its display period.
 */
public class AppPublicResponse implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances compatible as long as the field set is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;
    private String messageId;
    private String photoUrl;
    /**
     * startLine and deadLine are stored independently, and nothing here checks that one comes
     * before the other.
     */
    private long startLine;
    private long deadLine;
    private long userId;
    private String token;
    private int time;
    private long childId;
    private long schoolId;
    private int subjectId;
    private int credit;
    private boolean hasClass;
    private boolean hasClassHeader;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public long getStartLine() {
        return startLine;
    }

    public void setStartLine(long startLine) {
        this.startLine = startLine;
    }

    public long getDeadLine() {
        return deadLine;
    }

    public void setDeadLine(long deadLine) {
        this.deadLine = deadLine;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    /**
     * The is-prefix with Has makes bean-style tools see a boolean property named hasClass.
     */
    public boolean isHasClass() {
        return hasClass;
    }

    public void setHasClass(boolean hasClass) {
        this.hasClass = hasClass;
    }

    /**
     * Likewise maps to a boolean property named hasClassHeader.
     */
    public boolean isHasClassHeader() {
        return hasClassHeader;
    }

    public void setHasClassHeader(boolean hasClassHeader) {
        this.hasClassHeader = hasClassHeader;
    }
}

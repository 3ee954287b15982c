package com.torsalio.http.model;

import java.io.Serializable;

/**
 * The server's answer of an id, and of the welcome page's photo and its display period.
 */
public class AppPublicResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    private String messageId;
    private String photoUrl;
    private long startLine;
    private long deadLine;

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
}

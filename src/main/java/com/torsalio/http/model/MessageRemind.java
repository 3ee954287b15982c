/*
 * Holds one reminder entry: which message and class it concerns, its type and content, its creator
 * and the user replied to, the full MessageInfo, and two local-only fields for a comment not yet
 * sent. Every field is a plain property; nothing here ties messageId to messageInfo or keeps them
 * consistent.
 */
package com.torsalio.http.model;

import com.torsalio.buisness.cicada.domain.MessageInfo;
import java.io.Serializable;

/**
 * A reply or praise on a message, as the reminders list it; a comment not yet sent carries its local id and state.
 */
public class MessageRemind implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * messageId is a string while classId and replyId are longs.
     */
    private String messageId;
    private long classId;
    private String className;
    /**
     * type is an int whose values are not interpreted here.
     */
    private int type;
    private String content;
    private long createTime;
    /**
     * creator and replyTo are both UserInfo references, stored as given.
     */
    private UserInfo creator;
    /**
     * replyId and replyTo are set separately; 0 and null are what they hold when unset.
     */
    private long replyId;
    private UserInfo replyTo;
    /**
     * Nested message object, stored and returned by reference.
     */
    private MessageInfo messageInfo;
    /**
     * localCommentID and localStatus are plain values; localStatus defaults to false.
     */
    private String localCommentID;
    private boolean localStatus;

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

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public UserInfo getCreator() {
        return creator;
    }

    public void setCreator(UserInfo creator) {
        this.creator = creator;
    }

    public long getReplyId() {
        return replyId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    public UserInfo getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(UserInfo replyTo) {
        this.replyTo = replyTo;
    }

    public MessageInfo getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    public String getLocalCommentID() {
        return localCommentID;
    }

    public void setLocalCommentID(String localCommentID) {
        this.localCommentID = localCommentID;
    }

    public boolean getLocalStatus() {
        return localStatus;
    }

    public void setLocalStatus(boolean localStatus) {
        this.localStatus = localStatus;
    }
}

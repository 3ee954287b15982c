/*
 * Holds one reply to a letter: its text, the id and name of the user it answers, the sender's id
 * and name, and a message id. It implements only Serializable, not Parcelable, so
 * MasterLetterInfo's writeList stores each entry through Java serialization. MasterLetterPresenter
 * compares sendUserId with the current user's id to find the user's own reply.
 */
package com.renvovan.cicada.business.appliance.masterletter.domain;

import java.io.Serializable;

/**
 * 信件回复
 */
public class MasterLetterReplyTo implements Serializable {

    private String content;

    /**
     * A user id, per its accessor comment; replyToUserName carries the matching name, while
     * sendUserId and sendUserName describe the author.
     */
    private Long replyTo;

    private String messageId;

    private String sendUserName;

    private Long sendUserId;

    private String replyToUserName;

    /**
     * 获取评论内容
     *
     * @return content 评论内容
     */
    public String getContent() {
        return content;
    }

    /**
     * 设置评论内容
     *
     * @param content 评论内容
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 获取回复用户id
     *
     * @return replyTo 回复用户id
     */
    public Long getReplyTo() {
        return replyTo;
    }

    /**
     * 设置回复用户id
     *
     * @param replyTo 回复用户id
     */
    public void setReplyTo(Long replyTo) {
        this.replyTo = replyTo;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * 获取发送用户昵称
     *
     * @return sendUserName 发送用户昵称
     */
    public String getSendUserName() {
        return sendUserName;
    }

    /**
     * 设置发送用户昵称
     *
     * @param sendUserName 发送用户昵称
     */
    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    /**
     * 获取发送用户id
     *
     * @return sendUserId 发送用户id
     */
    public Long getSendUserId() {
        return sendUserId;
    }

    /**
     * 设置发送用户id
     *
     * @param sendUserId 发送用户id
     */
    public void setSendUserId(Long sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getReplyToUserName() {
        return replyToUserName;
    }

    public void setReplyToUserName(String replyToUserName) {
        this.replyToUserName = replyToUserName;
    }
}

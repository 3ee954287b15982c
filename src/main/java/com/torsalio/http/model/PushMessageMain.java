/*
 * Holds summary counts for the chat feature: how many times teachers and parents sent messages,
 * how many praises and comments there were, and a send time as a long. Values are only stored and
 * returned; they are never computed or checked against each other here. toString renders them as
 * JSON through fastjson.
 */
package com.torsalio.http.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 主要信息
 */
public class PushMessageMain implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 微窗总体数据
     */
    private int teacherSendCount;//老师发送次数
    private int parentSendCount;//家长发送次数
    private int praiseCount;//点赞数
    /**
     * A long, while PushMessageChatInfo keeps its send time as a string; this class does not fix
     * the unit.
     */
    private long sendTime;//发送时间
    private int commentCount;//评论次数

    public int getTeacherSendCount() {
        return teacherSendCount;
    }

    public void setTeacherSendCount(int teacherSendCount) {
        this.teacherSendCount = teacherSendCount;
    }

    public int getParentSendCount() {
        return parentSendCount;
    }

    public void setParentSendCount(int parentSendCount) {
        this.parentSendCount = parentSendCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}

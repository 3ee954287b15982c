/*
 * Holds one praise operation queued for sending, keyed by a unique localPraiseID and pointing at a
 * message, a user and a class through plain id fields. Unlike the message and comment rows,
 * nothing here is derived: each field maps directly to its own column, and toString gives
 * fastjson's JSON of the getters.
 */
package com.torsalio.storage.db.model;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

import java.io.Serializable;

/**
 *  消息点赞表
 */
@Table(name = "base_sendMessagePraise")
public class BaseSendMessagePraise extends EntityBase implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 本地点赞标识
     */
    @Column(column = "localPraiseID")
    @Unique
    private String localPraiseID;

    /**
     * 消息的id
     */
    @Column(column = "messageId")
    private String messageId;

    /**
     * 用户的ID
     */
    @Column(column = "userId")
    private long userId;

    /**
     * 班级的ID
     */
    @Column(column = "classId")
    private long classId;

    /**
     * 操作类型
     */
    @Column(column = "operate")
    private int operate;

    /**
     * 操作的时间
     */
    @Column(column = "praiseTime")
    private long praiseTime;

    /**
     * 发送状态：0 待发送，1 发送中，2 已发送（待删除）
     */
    @Column(column = "sendStatus")
    private int sendStatus;


    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    public String getLocalPraiseID() {
        return localPraiseID;
    }

    public void setLocalPraiseID(String localPraiseID) {
        this.localPraiseID = localPraiseID;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * userId and classId are primitive longs, so they can never hold null, and an unset id is
     * stored as 0.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public long getPraiseTime() {
        return praiseTime;
    }

    /**
     * The time is stored as given; nothing here fills it in, so it stays 0 unless set.
     */
    public void setPraiseTime(long praiseTime) {
        this.praiseTime = praiseTime;
    }

    /**
     * sendStatus can only be read through this class, and a new instance holds 0.
     */
    public int getSendStatus() {
        return sendStatus;
    }

}

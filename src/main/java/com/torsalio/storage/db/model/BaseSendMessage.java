/*
 * Holds one outgoing message queued locally, keyed by a unique localMessageId. The message body
 * and the receiver class and user lists each live twice: as a String column that is stored and as
 * a @Transient object that is not. Each string setter parses its text into the matching object,
 * and each object setter rewrites the matching string, so callers may fill either side. Only the
 * string columns survive a reload.
 */
package com.torsalio.storage.db.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.annotation.Unique;
import com.torsalio.buisness.cicada.domain.MessageInfo;

import java.io.Serializable;
import java.util.List;

/**
 *  消息表
 */
@Table(name = "base_sendMessage")
public class BaseSendMessage extends EntityBase implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 本地消息标识
     */
    @Column(column = "localMessageId")
    @Unique
    private String localMessageId;

    /**
     * 消息的内容
     */
    @Column(column = "messageInfo")
    private String strMessageInfo;

    /**
     * 接收者班级id列表，以JSON数组保存
     */
    @Column(column = "receiverClassIds")
    private String strReceiverClassIds;

    /**
     *  接收者是一个或者多个用户
     */
    @Column(column = "receiverUserIds")
    private String strReceiverUserIds;

    /**
     * 发送状态：0 待发送，1 发送中，2 已发送（待删除）
     */
    @Column(column = "sendStatus")
    private int sendStatus;


    /**
     * 消息的内容
     */
    @Transient
    private MessageInfo messageInfo;

    /**
     * 接收者是一个或者多个班级
     */
    @Transient
    private List<Long> receiverClassIds;

    /**
     *  接收者是一个或者多个用户
     */
    @Transient
    private List<String> receiverUserIds;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    public String getLocalMessageId() {
        return localMessageId;
    }

    public void setLocalMessageId(String localMessageId) {
        this.localMessageId = localMessageId;
    }

    public String getStrMessageInfo() {
        return strMessageInfo;
    }

    public void setStrMessageInfo(String strMessageInfo) {
        // The string is stored even when parsing fails or is skipped. An empty value or one
        // without a brace leaves messageInfo at whatever it held before, and parse errors are only
        // printed.
        try {
            if (!TextUtils.isEmpty(strMessageInfo) && strMessageInfo.contains("{")) {
                messageInfo = JSON.parseObject(strMessageInfo, MessageInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.strMessageInfo = strMessageInfo;
    }

    public String getStrReceiverClassIds() {
        return strReceiverClassIds;
    }

    public void setStrReceiverClassIds(String strReceiverClassIds) {
        try {
            if (!TextUtils.isEmpty(strReceiverClassIds) && strReceiverClassIds.contains("[")) {
                // For example "[3,7]" becomes a list holding 3 and 7; the anonymous TypeReference
                // keeps the element type Long at runtime.
                receiverClassIds = JSON.parseObject(strReceiverClassIds, new TypeReference<List<Long>>() {
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.strReceiverClassIds = strReceiverClassIds;
    }

    public String getStrReceiverUserIds() {
        return strReceiverUserIds;
    }

    public void setStrReceiverUserIds(String strReceiverUserIds) {
        try {
            if (!TextUtils.isEmpty(strReceiverUserIds) && strReceiverUserIds.contains("[")) {
                receiverUserIds = JSON.parseObject(strReceiverUserIds, new TypeReference<List<String>>() {
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.strReceiverUserIds = strReceiverUserIds;
    }

    public MessageInfo getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(MessageInfo messageInfo) {
        if (messageInfo != null) {
            // The stored text comes from MessageInfo.toString, so setStrMessageInfo turns it back
            // into an object only if that text is JSON containing a brace. A null argument clears
            // the object but keeps the old string.
            strMessageInfo = messageInfo.toString();
        }
        this.messageInfo = messageInfo;
    }

    public List<Long> getReceiverClassIds() {
        return receiverClassIds;
    }

    public void setReceiverClassIds(List<Long> receiverClassIds) {
        // A list of 3 and 7 is written as "[3,7]" and an empty list becomes "[]", while null
        // leaves the previous string untouched.
        if (receiverClassIds != null) {
            strReceiverClassIds = JSON.toJSONString(receiverClassIds);
        }
        this.receiverClassIds = receiverClassIds;
    }

    public List<String> getReceiverUserIds() {
        return receiverUserIds;
    }

    public void setReceiverUserIds(List<String> receiverUserIds) {
        // Same rule as setReceiverClassIds: null keeps the old string.
        if (receiverUserIds != null) {
            strReceiverUserIds = JSON.toJSONString(receiverUserIds);
        }
        this.receiverUserIds = receiverUserIds;
    }

    /**
     * The int is 0 in a new instance.
     */
    public int getSendStatus() {
        return sendStatus;
    }
}

/*
 * Holds one comment waiting to be sent for the message named by messageId, keyed by a unique
 * localCommentID. The comment lives both as a stored String column and as a @Transient
 * MessageRemind object. The two setters keep them in step: setting the string parses it, and
 * setting the object rewrites the string from its toString.
 */
package com.torsalio.storage.db.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.annotation.Unique;
import com.torsalio.http.model.MessageRemind;

import java.io.Serializable;

/**
 *  消息评论表
 */
@Table(name = "base_sendMessageComment")
public class BaseSendMessageComment extends EntityBase implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 本地消息评论标识
     */
    @Column(column = "localCommentID")
    @Unique
    private String localCommentID;

    /**
     * 消息的id
     */
    @Column(column = "messageId")
    private String messageId;

    /**
     * 评论内容
     */
    @Column(column = "messageRemind")
    private String strMessageRemind;

    /**
     * 发送状态：0 待发送，1 发送中，2 已发送（待删除）
     */
    @Column(column = "sendStatus")
    private int sendStatus;

    /**
     * 消息的评论
     */
    @Transient
    private MessageRemind messageRemind;


    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    public String getLocalCommentID() {
        return localCommentID;
    }

    public void setLocalCommentID(String localCommentID) {
        this.localCommentID = localCommentID;
    }

    public String getStrMessageRemind() {
        return strMessageRemind;
    }

    public void setStrMessageRemind(String strMessageRemind) {
        // Parsing runs only for non-empty text containing a brace. Otherwise, or when fastjson
        // throws, messageRemind keeps its earlier value while the new string is still stored.
        try {
            if (!TextUtils.isEmpty(strMessageRemind) && strMessageRemind.contains("{")) {
                messageRemind = JSON.parseObject(strMessageRemind, MessageRemind.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.strMessageRemind = strMessageRemind;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public MessageRemind getMessageRemind() {
        return messageRemind;
    }

    public void setMessageRemind(MessageRemind messageRemind) {
        // A null comment clears the object but leaves the earlier string in place, so the stored
        // column can still carry the old comment.
        if (messageRemind != null) {
            strMessageRemind = messageRemind.toString();
        }
        this.messageRemind = messageRemind;
    }

    /**
     * A new instance holds 0.
     */
    public int getSendStatus() {
        return sendStatus;
    }

}

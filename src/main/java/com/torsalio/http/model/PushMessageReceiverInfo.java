/*
 * Describes who a chat push is addressed to: a receiver id as a string, a numeric receiver type, a
 * name and two further name fields, and the id of the class the receiver belongs to. No name is
 * derived from another; each is set and read on its own. toString renders all of them as JSON
 * through fastjson.
 */
package com.torsalio.http.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 微窗接受信息
 */

public class PushMessageReceiverInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A string id, while receiverClassId is a long; this class does not tie the two together.
     */
    private String receiverId;
    /**
     * An int code with no values defined here; an unset type reads as 0.
     */
    private int receiverType;
    private String receiverName;
    private String receiverNameComment;
    private String receiverNameChatComment;
    private long receiverClassId;

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public int getReceiverType() {
        return receiverType;
    }

    public void setReceiverType(int receiverType) {
        this.receiverType = receiverType;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }


    public long getReceiverClassId() {
        return receiverClassId;
    }

    public void setReceiverClassId(long receiverClassId) {
        this.receiverClassId = receiverClassId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverNameChatComment() {
        return receiverNameChatComment;
    }

    public void setReceiverNameChatComment(String receiverNameChatComment) {
        this.receiverNameChatComment = receiverNameChatComment;
    }

    public String getReceiverNameComment() {
        return receiverNameComment;
    }

    public void setReceiverNameComment(String receiverNameComment) {
        this.receiverNameComment = receiverNameComment;
    }

}

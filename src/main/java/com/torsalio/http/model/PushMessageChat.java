/*
 * Represents one group-chat push in four parts: the group, the receiver, the chat content and the
 * sender. Each part is its own object, set and read through plain accessors, and any part may be
 * null until it is set. toString renders the whole tree as JSON through fastjson.
 */
package com.torsalio.http.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 微窗群聊信息
 */
public class PushMessageChat implements Serializable {
    private static final long serialVersionUID = 1L;
    private GroupInfo groupInfo;//群组信息
    private PushMessageReceiverInfo receiverInfo;//微窗接受信息
    private PushMessageChatInfo chatInfo; //微窗聊天信息
    /**
     * Typed as the base UserInfo, unlike MessageAll, which uses the MessageSender subclass.
     */
    private UserInfo senderInfo; //发送人信息

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public UserInfo getSenderInfo() {
        return senderInfo;
    }

    public void setSenderInfo(UserInfo senderInfo) {
        this.senderInfo = senderInfo;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    public PushMessageChatInfo getChatInfo() {
        return chatInfo;
    }

    public void setChatInfo(PushMessageChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public PushMessageReceiverInfo getReceiverInfo() {
        return receiverInfo;
    }

    public void setReceiverInfo(PushMessageReceiverInfo receiverInfo) {
        this.receiverInfo = receiverInfo;
    }
}

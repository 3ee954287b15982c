/*
 * Holds the content of one chat push: its type and id, the send time as a string, text content,
 * and optional picture and voice media, each held as a PushMessageMedia. The class only stores
 * these values. Nothing here checks that the type matches which of content, pic and voice is
 * filled.
 */
package com.torsalio.http.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 微窗聊天信息
 */
public class PushMessageChatInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Kept as a string rather than a number or enum, so any value passes through unchecked.
     */
    private String chatType;

    private String chatId;
    /**
     * A string, unlike the long sendTime in PushMessageMain; no parsing happens here.
     */
    private String messageSendTime;
    private String content;
    private PushMessageMedia pic;
    private PushMessageMedia voice;


    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getMessageSendTime() {
        return messageSendTime;
    }

    public void setMessageSendTime(String messageSendTime) {
        this.messageSendTime = messageSendTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public PushMessageMedia getPic() {
        return pic;
    }

    public void setPic(PushMessageMedia pic) {
        this.pic = pic;
    }

    public PushMessageMedia getVoice() {
        return voice;
    }

    public void setVoice(PushMessageMedia voice) {
        this.voice = voice;
    }


    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

}

/*
 * Holds a feed message's content, ids, types, flags, send time and arrays of picture, audio and
 * voice strings, and can travel as a Parcelable or through Java serialization. writeToParcel
 * writes fifteen values, and the Parcel constructor reads them back in the same order. That order
 * is the wire format shared with any parcel already written, so every field change must be made on
 * both sides at once. Boxed numbers and strings can be null, and writeValue, writeString and
 * writeStringArray each encode that null so it reads back as null.
 */
package com.renvovan.cicada.business.appliance.fresh.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MessageInfo implements Parcelable, Serializable {
    private Integer bizType;
    /**
     * Backing field for isSend() and setSend(); the separate send field below is parceled as its
     * own byte, and neither accessor touches it.
     */
    private boolean isSend;
    private Integer canComment;
    private String messageContent;
    private String pasteInfoJson;
    private String messageId;
    private Long messageSendTime;
    private Integer messageType;
    private boolean send;
    private Integer timeMachineMsgType;
    private Integer visibility;
    /**
     * Arrays are stored and returned by reference, so a caller that changes an element returned by
     * a getter changes this message as well.
     */
    private String[] messagePics;
    private String[] messageAudios;
    private String[] messageVoices;
    private String shareJson;

    public MessageInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Booleans come from single
     * bytes, boxed numbers from tagged values and arrays from a length followed by the elements.
     */
    protected MessageInfo(Parcel in) {
        bizType = (Integer) in.readValue(Integer.class.getClassLoader());
        isSend = in.readByte() != 0;
        canComment = (Integer) in.readValue(Integer.class.getClassLoader());
        messageContent = in.readString();
        pasteInfoJson = in.readString();
        messageId = in.readString();
        // Boxed Long, so a missing send time survives the round trip as null instead of becoming
        // 0.
        messageSendTime = (Long) in.readValue(Long.class.getClassLoader());
        messageType = (Integer) in.readValue(Integer.class.getClassLoader());
        send = in.readByte() != 0;
        timeMachineMsgType = (Integer) in.readValue(Integer.class.getClassLoader());
        visibility = (Integer) in.readValue(Integer.class.getClassLoader());
        // createStringArray reads back the length written by writeStringArray; a null array is
        // written with a negative length and comes back as null, not as an empty array.
        messagePics = in.createStringArray();
        messageAudios = in.createStringArray();
        messageVoices = in.createStringArray();
        shareJson = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getBizType() {
        return bizType;
    }

    public void setBizType(Integer bizType) {
        this.bizType = bizType;
    }

    public boolean isSend() {
        return isSend;
    }

    public void setSend(boolean send) {
        isSend = send;
    }

    public Integer getCanComment() {
        return canComment;
    }

    public void setCanComment(Integer canComment) {
        this.canComment = canComment;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getPasteInfoJson() {
        return pasteInfoJson;
    }

    public void setPasteInfoJson(String pasteInfoJson) {
        this.pasteInfoJson = pasteInfoJson;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public Long getMessageSendTime() {
        return messageSendTime;
    }

    public void setMessageSendTime(Long messageSendTime) {
        this.messageSendTime = messageSendTime;
    }

    public Integer getMessageType() {
        return messageType;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    public Integer getTimeMachineMsgType() {
        return timeMachineMsgType;
    }

    public void setTimeMachineMsgType(Integer timeMachineMsgType) {
        this.timeMachineMsgType = timeMachineMsgType;
    }

    public Integer getVisibility() {
        return visibility;
    }

    public void setVisibility(Integer visibility) {
        this.visibility = visibility;
    }

    public String[] getMessagePics() {
        return messagePics;
    }

    public void setMessagePics(String[] messagePics) {
        this.messagePics = messagePics;
    }

    public String[] getMessageAudios() {
        return messageAudios;
    }

    public void setMessageAudios(String[] messageAudios) {
        this.messageAudios = messageAudios;
    }

    public String[] getMessageVoices() {
        return messageVoices;
    }

    public void setMessageVoices(String[] messageVoices) {
        this.messageVoices = messageVoices;
    }

    public String getShareJson() {
        return shareJson;
    }

    public void setShareJson(String shareJson) {
        this.shareJson = shareJson;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order: bizType, isSend, canComment, content, paste JSON, id, send time, type, send,
        // time-machine type, visibility, then the three arrays and the share JSON.
        dest.writeValue(bizType);
        dest.writeByte((byte) (isSend ? 1 : 0));
        dest.writeValue(canComment);
        dest.writeString(messageContent);
        dest.writeString(pasteInfoJson);
        dest.writeString(messageId);
        dest.writeValue(messageSendTime);
        dest.writeValue(messageType);
        dest.writeByte((byte) (send ? 1 : 0));
        dest.writeValue(timeMachineMsgType);
        dest.writeValue(visibility);
        dest.writeStringArray(messagePics);
        dest.writeStringArray(messageAudios);
        dest.writeStringArray(messageVoices);
        dest.writeString(shareJson);
    }

    /**
     * Android finds this static field by name: createFromParcel delegates to the protected
     * constructor, and newArray supplies a typed array of the requested size.
     */
    public static final Creator<MessageInfo> CREATOR = new Creator<MessageInfo>() {
        @Override
        public MessageInfo createFromParcel(Parcel in) {
            return new MessageInfo(in);
        }

        @Override
        public MessageInfo[] newArray(int size) {
            return new MessageInfo[size];
        }
    };
}

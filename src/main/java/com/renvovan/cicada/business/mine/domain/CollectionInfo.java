/*
 * Carries one flat record of 33 fields: ids, timestamps, source details, sender and message
 * fields, and three string arrays. Objects arrive by one of two paths. objectFromData maps a JSON
 * string onto the fields by name through Gson. The Parcelable pair flattens and rebuilds an object
 * across Android components: writeToParcel writes the fields and the Parcel constructor reads them
 * back. The Parcel path holds only while the write and read sequences match value for value.
 */
package com.renvovan.cicada.business.mine.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * 实体对象
 */
public class CollectionInfo implements Parcelable {
    private int bizType;
    private int collectionId;
    private String collectionType;
    private String content;
    private String coverImg;
    /**
     * createDate and createDateAsDate, like lastModDate and lastModDateAsDate, are separate longs
     * that are filled and parcelled on their own; nothing here derives one from the other.
     */
    private long createDate;
    private long createDateAsDate;
    private int creator;
    /**
     * id and collectionId are separate ints that nothing here links; being ints, a JSON number
     * above 2147483647 for either makes the Gson parse throw.
     */
    private int id;
    private String internalUrl;
    private long lastModDate;
    private long lastModDateAsDate;
    private int lastModifier;
    private String messageContent;
    private String messageId;
    private String messageLinks;
    /**
     * messagePics, messageVoices and waterPics stay null when the JSON lacks them, and their
     * getters return the stored array itself, so a caller that edits it changes this object.
     */
    private String[] messagePics;
    private long messageSendTime;
    private int messageType;
    private String[] messageVoices;
    /**
     * pasteInfoJson and shareJson keep JSON text as plain strings that nothing here parses, so the
     * incoming JSON must give them as string values; a nested object there makes Gson throw.
     */
    private String pasteInfoJson;
    private String sendUserIcon;
    /**
     * sendUserId and sourceBizId are longs while userId, creator and id are ints, so each field's
     * Parcel read and write must keep the same width.
     */
    private long sendUserId;
    private String sendUserName;
    private String shareJson;
    private long sourceBizId;
    private int sourceBizType;
    private String sourceIcon;
    private String sourceTitle;
    private int status;
    private String title;
    private int userId;
    private String[] waterPics;

    /**
     * Gson builds objects through this no-argument constructor, so any field missing from the JSON
     * keeps 0, 0L or null.
     */
    public CollectionInfo() {
    }

    /**
     * A Parcel carries no field names, so each read must match the write at the same position in
     * both kind and order. For example, collectionType, sourceTitle and status come first.
     * Swapping the two string reads would silently swap those texts, and moving an int read ahead
     * of them would misalign every later value.
     */
    protected CollectionInfo(Parcel parcel) {

        collectionType = parcel.readString();
        sourceTitle = parcel.readString();
        status = parcel.readInt();
        sourceIcon = parcel.readString();
        createDateAsDate = parcel.readLong();
        lastModDateAsDate = parcel.readLong();
        sourceBizType = parcel.readInt();
        creator = parcel.readInt();
        content = parcel.readString();
        id = parcel.readInt();
        title = parcel.readString();
        sourceBizId = parcel.readLong();
        coverImg = parcel.readString();
        lastModDate = parcel.readLong();
        internalUrl = parcel.readString();
        userId = parcel.readInt();
        lastModifier = parcel.readInt();
        createDate = parcel.readLong();
        collectionId = parcel.readInt();
        sendUserName = parcel.readString();
        sendUserIcon = parcel.readString();
        messageSendTime = parcel.readLong();
        messageContent = parcel.readString();
        sendUserId = parcel.readLong();
        pasteInfoJson = parcel.readString();
        messageLinks = parcel.readString();
        messageType = parcel.readInt();
        bizType = parcel.readInt();
        messageId = parcel.readString();
        shareJson = parcel.readString();
        // A null array written by writeStringArray comes back from createStringArray as null, not
        // as an empty array.
        waterPics = parcel.createStringArray();
        messagePics = parcel.createStringArray();
        messageVoices = parcel.createStringArray();
    }

    /**
     * Builds a new Gson on each call. JSON keys with no matching field are ignored, a null or
     * empty string gives null, and malformed JSON or a type mismatch throws JsonSyntaxException.
     */
    public static CollectionInfo objectFromData(String json) {
        return new Gson().fromJson(json, CollectionInfo.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getBizType() {
        return bizType;
    }

    public int getCollectionId() {
        return collectionId;
    }

    public String getCollectionType() {
        return collectionType;
    }

    public String getContent() {
        return content;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public long getCreateDate() {
        return createDate;
    }

    public long getCreateDateAsDate() {
        return createDateAsDate;
    }

    public int getCreator() {
        return creator;
    }

    public int getId() {
        return id;
    }

    public String getInternalUrl() {
        return internalUrl;
    }

    public long getLastModDate() {
        return lastModDate;
    }

    public long getLastModDateAsDate() {
        return lastModDateAsDate;
    }

    public int getLastModifier() {
        return lastModifier;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageLinks() {
        return messageLinks;
    }

    public String[] getMessagePics() {
        return messagePics;
    }

    public long getMessageSendTime() {
        return messageSendTime;
    }

    public int getMessageType() {
        return messageType;
    }

    public String[] getMessageVoices() {
        return messageVoices;
    }

    public String getPasteInfoJson() {
        return pasteInfoJson;
    }

    public String getSendUserIcon() {
        return sendUserIcon;
    }

    public long getSendUserId() {
        return sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public String getShareJson() {
        return shareJson;
    }

    public long getSourceBizId() {
        return sourceBizId;
    }

    public int getSourceBizType() {
        return sourceBizType;
    }

    public String getSourceIcon() {
        return sourceIcon;
    }

    public String getSourceTitle() {
        return sourceTitle;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getUserId() {
        return userId;
    }

    public String[] getWaterPics() {
        return waterPics;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }

    public void setCollectionType(String collectionType) {
        this.collectionType = collectionType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setCreateDateAsDate(long createDateAsDate) {
        this.createDateAsDate = createDateAsDate;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInternalUrl(String internalUrl) {
        this.internalUrl = internalUrl;
    }

    public void setLastModDate(long lastModDate) {
        this.lastModDate = lastModDate;
    }

    public void setLastModDateAsDate(long lastModDateAsDate) {
        this.lastModDateAsDate = lastModDateAsDate;
    }

    public void setLastModifier(int lastModifier) {
        this.lastModifier = lastModifier;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageLinks(String messageLinks) {
        this.messageLinks = messageLinks;
    }

    public void setMessagePics(String[] messagePics) {
        this.messagePics = messagePics;
    }

    public void setMessageSendTime(long messageSendTime) {
        this.messageSendTime = messageSendTime;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setMessageVoices(String[] messageVoices) {
        this.messageVoices = messageVoices;
    }

    public void setPasteInfoJson(String pasteInfoJson) {
        this.pasteInfoJson = pasteInfoJson;
    }

    public void setSendUserIcon(String sendUserIcon) {
        this.sendUserIcon = sendUserIcon;
    }

    public void setSendUserId(long sendUserId) {
        this.sendUserId = sendUserId;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public void setShareJson(String shareJson) {
        this.shareJson = shareJson;
    }

    public void setSourceBizId(long sourceBizId) {
        this.sourceBizId = sourceBizId;
    }

    public void setSourceBizType(int sourceBizType) {
        this.sourceBizType = sourceBizType;
    }

    public void setSourceIcon(String sourceIcon) {
        this.sourceIcon = sourceIcon;
    }

    public void setSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setWaterPics(String[] waterPics) {
        this.waterPics = waterPics;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(collectionType);
        parcel.writeString(sourceTitle);
        parcel.writeInt(status);
        parcel.writeString(sourceIcon);
        parcel.writeLong(createDateAsDate);
        parcel.writeLong(lastModDateAsDate);
        parcel.writeInt(sourceBizType);
        parcel.writeInt(creator);
        parcel.writeString(content);
        parcel.writeInt(id);
        parcel.writeString(title);
        parcel.writeLong(sourceBizId);
        parcel.writeString(coverImg);
        parcel.writeLong(lastModDate);
        parcel.writeString(internalUrl);
        parcel.writeInt(userId);
        parcel.writeInt(lastModifier);
        parcel.writeLong(createDate);
        parcel.writeInt(collectionId);
        parcel.writeString(sendUserName);
        parcel.writeString(sendUserIcon);
        parcel.writeLong(messageSendTime);
        parcel.writeString(messageContent);
        parcel.writeLong(sendUserId);
        parcel.writeString(pasteInfoJson);
        parcel.writeString(messageLinks);
        parcel.writeInt(messageType);
        parcel.writeInt(bizType);
        parcel.writeString(messageId);
        parcel.writeString(shareJson);
        // writeStringArray writes the length and then each element, and it takes a null array by
        // writing -1 as the length.
        parcel.writeStringArray(waterPics);
        parcel.writeStringArray(messagePics);
        parcel.writeStringArray(messageVoices);
    }

    /**
     * Android unparcels this class through this public static CREATOR, whose createFromParcel
     * passes the work to the Parcel constructor so the read sequence lives in one place.
     */
    public static final Creator<CollectionInfo> CREATOR = new Creator<CollectionInfo>() {
        @Override
        public CollectionInfo createFromParcel(Parcel in) {
            return new CollectionInfo(in);
        }

        @Override
        public CollectionInfo[] newArray(int size) {
            return new CollectionInfo[size];
        }
    };
}

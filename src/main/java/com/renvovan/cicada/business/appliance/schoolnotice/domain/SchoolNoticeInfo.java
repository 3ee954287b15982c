/*
 * A school notice summary that can travel between Android components as a Parcel and also be
 * Java-serialized. The Parcel constructor and writeToParcel handle the same fields in the same
 * fixed order, and CREATOR uses the constructor to rebuild instances, so the two lists must always
 * change together. Besides the plain fields there are four string arrays for link, video, voice
 * and picture items, a title and an HTML page address. Getters and setters do no copying or
 * validation.
 */
package com.renvovan.cicada.business.appliance.schoolnotice.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvovan.cicada.business.contact.domain.ContextUserInfo;

import java.io.Serializable;

/**
 * 学校通知实体信息
 */
public class SchoolNoticeInfo implements Parcelable, Serializable {

    private Long id;

    private Long userId;

    private String messageId;

    private Long roleId;

    private String roleName;

    private String content;

    private Long createDate;

    private Long lastModDate;

    private Long lastModifier;

    private Integer status;

    private Long createDateAsDate;

    private Long lastModDateAsDate;

    private Integer tag;

    private Integer sign;

    private Long creator;

    private ContextUserInfo userInfo;

    /**
     * 通知标题
     */
    private String title;

    /***
     * 消息内容
     */
    private String[] messageLinks;

    /**
     * 消息内容
     */
    private String[] messageVideos;

    /**
     * 消息内容
     */
    private String[] messageVoices;

    /**
     * 消息内容
     */
    private String[] messagePics;

    /* h5页面 */
    private String htmlURL;

    /**
     * Constructor
     */
    public SchoolNoticeInfo() {

    }

    /**
     * Rebuilds an instance by reading fields in exactly the order writeToParcel wrote them;
     * reading out of order would assign values to the wrong fields or fail the casts.
     */
    protected SchoolNoticeInfo(Parcel in) {
        // readValue returns the tagged value written by writeValue, which may be null, hence the
        // cast to the boxed type rather than unboxing.
        id = (Long) in.readValue(Long.class.getClassLoader());
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        messageId = in.readString();
        roleId = (Long) in.readValue(Long.class.getClassLoader());
        // Needs ContextUserInfo to be Parcelable; its class loader is passed so the nested object
        // can be created.
        userInfo = in.readParcelable(ContextUserInfo.class.getClassLoader());
        createDate = (Long) in.readValue(Long.class.getClassLoader());
        lastModDate = (Long) in.readValue(Long.class.getClassLoader());
        lastModifier = (Long) in.readValue(Long.class.getClassLoader());
        // The four arrays come in the order links, videos, voices, pictures, mirroring
        // writeToParcel.
        messageLinks = in.createStringArray();
        messageVideos = in.createStringArray();
        messageVoices = in.createStringArray();
        messagePics = in.createStringArray();

        // Second group of fields; it matches the writes starting from writeValue(userId).
        userId = (Long) in.readValue(Long.class.getClassLoader());
        createDateAsDate = (Long) in.readValue(Long.class.getClassLoader());
        creator = (Long) in.readValue(Long.class.getClassLoader());
        roleName = in.readString();
        lastModDateAsDate = (Long) in.readValue(Long.class.getClassLoader());
        content = in.readString();
        sign = (Integer) in.readValue(Integer.class.getClassLoader());
        title = in.readString();
        htmlURL = in.readString();
        // tag is the last value on both sides, so new fields should be appended after it in both
        // methods.
        tag = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero marks that the flattened contents include no file descriptors.
        return 0;
    }

    /**
     * Writes every field in the order the Parcel constructor reads them; writeValue is used for
     * boxed numbers because it stores a type tag and keeps nulls intact.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(status);
        dest.writeString(messageId);
        dest.writeValue(roleId);
        // flags are passed on so the nested ContextUserInfo is written under the same conditions
        // as this object.
        dest.writeParcelable(userInfo, flags);
        dest.writeValue(createDate);
        dest.writeValue(lastModDate);
        dest.writeValue(lastModifier);
        // String arrays are written whole; createStringArray on the reading side rebuilds a new
        // array.
        dest.writeStringArray(messageLinks);
        dest.writeStringArray(messageVideos);
        dest.writeStringArray(messageVoices);
        dest.writeStringArray(messagePics);
        dest.writeValue(userId);
        dest.writeValue(createDateAsDate);
        dest.writeValue(creator);
        dest.writeString(roleName);
        dest.writeValue(lastModDateAsDate);
        dest.writeString(content);
        dest.writeValue(sign);
        dest.writeString(title);
        dest.writeString(htmlURL);
        dest.writeValue(tag);
    }

    /**
     * Android looks up this static field by name to unparcel the class, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<SchoolNoticeInfo> CREATOR = new Parcelable.Creator<SchoolNoticeInfo>() {
        @Override
        public SchoolNoticeInfo createFromParcel(Parcel in) {
            return new SchoolNoticeInfo(in);
        }

        @Override
        public SchoolNoticeInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, used when a whole array of notices
            // is read from a Parcel.
            return new SchoolNoticeInfo[size];
        }
    };

    public String getContent() {
        return content;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public Long getCreateDateAsDate() {
        return createDateAsDate;
    }

    public Long getCreator() {
        return creator;
    }

    public String getHtmlURL() {
        return htmlURL;
    }

    public Long getId() {
        return id;
    }

    public Long getLastModDate() {
        return lastModDate;
    }

    public Long getLastModDateAsDate() {
        return lastModDateAsDate;
    }

    public Long getLastModifier() {
        return lastModifier;
    }

    public String getMessageId() {
        return messageId;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this notice; the same
     * holds for the other three array getters.
     */
    public String[] getMessageLinks() {
        return messageLinks;
    }

    public String[] getMessagePics() {
        return messagePics;
    }

    public String[] getMessageVideos() {
        return messageVideos;
    }

    public String[] getMessageVoices() {
        return messageVoices;
    }

    public Long getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public Integer getSign() {
        return sign;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public Long getUserId() {
        return userId;
    }

    public ContextUserInfo getUserInfo() {
        return userInfo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public void setCreateDateAsDate(Long createDateAsDate) {
        this.createDateAsDate = createDateAsDate;
    }

    public void setCreator(Long creator) {
        this.creator = creator;
    }

    public void setHtmlURL(String htmlURL) {
        this.htmlURL = htmlURL;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastModDate(Long lastModDate) {
        this.lastModDate = lastModDate;
    }

    public void setLastModDateAsDate(Long lastModDateAsDate) {
        this.lastModDateAsDate = lastModDateAsDate;
    }

    public void setLastModifier(Long lastModifier) {
        this.lastModifier = lastModifier;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * Keeps the caller's array reference rather than a copy.
     */
    public void setMessageLinks(String[] messageLinks) {
        this.messageLinks = messageLinks;
    }

    public void setMessagePics(String[] messagePics) {
        this.messagePics = messagePics;
    }

    public void setMessageVideos(String[] messageVideos) {
        this.messageVideos = messageVideos;
    }

    public void setMessageVoices(String[] messageVoices) {
        this.messageVoices = messageVoices;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setSign(Integer sign) {
        this.sign = sign;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserInfo(ContextUserInfo userInfo) {
        this.userInfo = userInfo;
    }

}

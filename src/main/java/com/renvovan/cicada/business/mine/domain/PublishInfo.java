/*
 * Holds one published message record: its creator, real sender and user context, school and class,
 * time and modification stamps, content text, media lists and status flags. Callers either fill it
 * through setters after the no-argument constructor, or get it rebuilt from a Parcel through
 * CREATOR, which calls the Parcel constructor. writeToParcel and the Parcel constructor share a
 * fixed field order that differs from the declaration order, so a field added to one must go to
 * the same position in the other. The class also implements Serializable, so Java serialization
 * handles its fields through reflection rather than through that order.
 */
package com.renvovan.cicada.business.mine.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;

import java.io.Serializable;

public class PublishInfo implements Parcelable, Serializable {
    /**
     * Nested user, school and class objects are written with writeParcelable and read back with
     * readParcelable, so their types must be Parcelable. A null reference is written as null and
     * read back as null.
     */
    private ClassInfo classInfo;
    /**
     * Numeric fields use boxed Long and Integer so that an absent value stays null. writeValue
     * stores a type tag with each value, which lets a null survive the parcel round trip.
     */
    private Long masterId;
    private Long lastModDateAsDate;
    private SchoolInfo schoolInfo;
    private Long creator;
    private String masterRoleName;
    //表示角色身份
    private String roleName;
    private Long id;
    private String masterRoleId;
    private Long lastModDate;
    private Long userId;
    private Long lastModifier;
    private Long messageSendTime;
    private Long startTime;
    private Long endTime;
    private ContextUserInfo masterInfo;	//消息的创建者
    private ContextUserInfo userInfo;
    private ContextUserInfo senderUserInfo;//消息真正的发送人
    /**
     * This is a primitive, so it defaults to false and never holds null, unlike the boxed fields
     * around it.
     */
    private boolean replied;
    private Long createDate;

    /**
     * For the media lists, getters and setters pass the same array reference, so changes a caller
     * makes to a returned array show up in this object.
     */
    private String[] messageVideos;
    private String[] messagePics;
    private String[] messageVoices;
    private String[] messageAudios;

    private Integer confirmStatus;
    private String pasteInfoJson;
    //消息类型
    private String messageType;

    //消息内容
    private String content;
    private Integer hiddenStatus;
    private Integer isSend;
    private Long createDateAsDate;


    private Integer status;

    //分享消息的json字符串
    private String shareJson;

    public String getShareJson() {
        return shareJson;
    }

    public void setShareJson(String shareJson) {
        this.shareJson = shareJson;
    }

    public Integer getSign() {
        return sign;
    }

    public void setSign(Integer sign) {
        this.sign = sign;
    }

    private Integer sign;

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;

    public String getHtmlURL() {
        return htmlURL;
    }

    public void setHtmlURL(String htmlURL) {
        this.htmlURL = htmlURL;
    }

    private String htmlURL;

    public ContextUserInfo getSenderUserInfo() {
        return senderUserInfo;
    }

    public void setSenderUserInfo(ContextUserInfo senderUserInfo) {
        this.senderUserInfo = senderUserInfo;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getIsSend() {
        return isSend;
    }

    public void setIsSend(Integer isSend) {
        this.isSend = isSend;
    }

    public Long getCreateDateAsDate() {
        return createDateAsDate;
    }

    public void setCreateDateAsDate(Long createDateAsDate) {
        this.createDateAsDate = createDateAsDate;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    //消息内容
    private String messageContent;
    //消息id
    private String messageId;
    private Long schoolId;

    public Long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getPasteInfoJson() {
        return pasteInfoJson;
    }

    public void setPasteInfoJson(String pasteInfoJson) {
        this.pasteInfoJson = pasteInfoJson;
    }


    /**
     * Leaves every reference field null and replied false until setters fill them in.
     */
    public PublishInfo() {
    }

    /**
     * Android uses this to rebuild instances from a Parcel. createFromParcel hands the parcel to
     * the protected constructor, which must read in exactly the order writeToParcel wrote.
     */
    public static final Creator<PublishInfo> CREATOR = new Creator<PublishInfo>() {
        @Override
        public PublishInfo createFromParcel(Parcel in) {
            return new PublishInfo(in);
        }

        @Override
        public PublishInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, for the caller to fill.
            return new PublishInfo[size];
        }
    };

    public ClassInfo getClassInfo() {
        return classInfo;
    }

    public void setClassInfo(ClassInfo classInfo) {
        this.classInfo = classInfo;
    }

    public Long getMasterId() {
        return masterId;
    }

    public void setMasterId(Long masterId) {
        this.masterId = masterId;
    }

    public Long getLastModDateAsDate() {
        return lastModDateAsDate;
    }

    public void setLastModDateAsDate(Long lastModDateAsDate) {
        this.lastModDateAsDate = lastModDateAsDate;
    }

    public SchoolInfo getSchoolInfo() {
        return schoolInfo;
    }

    public void setSchoolInfo(SchoolInfo schoolInfo) {
        this.schoolInfo = schoolInfo;
    }

    public Long getCreator() {
        return creator;
    }

    public void setCreator(Long creator) {
        this.creator = creator;
    }

    public String getMasterRoleName() {
        return masterRoleName;
    }

    public void setMasterRoleName(String masterRoleName) {
        this.masterRoleName = masterRoleName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMasterRoleId() {
        return masterRoleId;
    }

    public void setMasterRoleId(String masterRoleId) {
        this.masterRoleId = masterRoleId;
    }

    public Long getLastModDate() {
        return lastModDate;
    }

    public void setLastModDate(Long lastModDate) {
        this.lastModDate = lastModDate;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getLastModifier() {
        return lastModifier;
    }

    public void setLastModifier(Long lastModifier) {
        this.lastModifier = lastModifier;
    }

    public Long getMessageSendTime() {
        return messageSendTime;
    }

    public void setMessageSendTime(Long messageSendTime) {
        this.messageSendTime = messageSendTime;
    }

    public ContextUserInfo getMasterInfo() {
        return masterInfo;
    }

    public void setMasterInfo(ContextUserInfo masterInfo) {
        this.masterInfo = masterInfo;
    }

    public ContextUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ContextUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isReplied() {
        return replied;
    }

    public void setReplied(boolean replied) {
        this.replied = replied;
    }

    public String getRoleName() {

        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public String[] getMessageVideos() {
        return messageVideos;
    }

    public void setMessageVideos(String[] messageVideos) {
        this.messageVideos = messageVideos;
    }

    public String[] getMessagePics() {
        return messagePics;
    }

    public void setMessagePics(String[] messagePics) {
        this.messagePics = messagePics;
    }

    public String[] getMessageVoices() {
        return messageVoices;
    }

    public void setMessageVoices(String[] messageVoices) {
        this.messageVoices = messageVoices;
    }

    public String[] getMessageAudios() {
        return messageAudios;
    }

    public void setMessageAudios(String[] messageAudios) {
        this.messageAudios = messageAudios;
    }

    public Integer getConfirmStatus() {
        return confirmStatus;
    }

    public void setConfirmStatus(Integer confirmStatus) {
        this.confirmStatus = confirmStatus;
    }

    public Integer getHiddenStatus() {
        return hiddenStatus;
    }

    public void setHiddenStatus(Integer hiddenStatus) {
        this.hiddenStatus = hiddenStatus;
    }

    /**
     * Reads fields in the same order writeToParcel writes them. The parcel carries no field names,
     * so a read out of step would give one field the bytes meant for another; for example,
     * swapping the last two reads would put the htmlURL string into title.
     */
    protected PublishInfo(Parcel in) {
        classInfo = in.readParcelable(ClassInfo.class.getClassLoader());
        // readValue returns a Long or null according to the tag writeValue stored, so the cast
        // holds while the writer puts a Long or null at this position.
        masterId = (Long) in.readValue(Long.class.getClassLoader());
        lastModDateAsDate = (Long) in.readValue(Long.class.getClassLoader());
        schoolInfo = in.readParcelable(SchoolInfo.class.getClassLoader());
        creator = (Long) in.readValue(Long.class.getClassLoader());
        masterRoleName = in.readString();
        roleName = in.readString();
        id = (Long) in.readValue(Long.class.getClassLoader());
        masterRoleId = in.readString();
        lastModDate = (Long) in.readValue(Long.class.getClassLoader());
        userId = (Long) in.readValue(Long.class.getClassLoader());
        lastModifier = (Long) in.readValue(Long.class.getClassLoader());
        messageSendTime = (Long) in.readValue(Long.class.getClassLoader());
        startTime = (Long) in.readValue(Long.class.getClassLoader());
        endTime = (Long) in.readValue(Long.class.getClassLoader());
        masterInfo = in.readParcelable(ContextUserInfo.class.getClassLoader());
        userInfo = in.readParcelable(ContextUserInfo.class.getClassLoader());
        senderUserInfo = in.readParcelable(ContextUserInfo.class.getClassLoader());
        // Any nonzero byte reads as true.
        replied = in.readByte() != 0;
        createDate = (Long) in.readValue(Long.class.getClassLoader());
        // createStringArray builds a fresh array for each list, so the rebuilt object shares no
        // array with the sender's object.
        messageVideos = in.createStringArray();
        messagePics = in.createStringArray();
        messageVoices = in.createStringArray();
        messageAudios = in.createStringArray();
        confirmStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        // Here status sits between confirmStatus and hiddenStatus, not where it is declared, and
        // writeToParcel uses the same position.
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        hiddenStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        isSend = (Integer) in.readValue(Integer.class.getClassLoader());
        createDateAsDate = (Long) in.readValue(Long.class.getClassLoader());
        messageType = in.readString();
        content = in.readString();
        messageContent = in.readString();
        pasteInfoJson = in.readString();
        // schoolId, messageId, sign, title and htmlURL come last, so a field appended in
        // writeToParcel must also be appended here.
        schoolId = (Long) in.readValue(Long.class.getClassLoader());
        messageId = in.readString();
        sign = (Integer) in.readValue(Integer.class.getClassLoader());
        title = in.readString();
        htmlURL = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring that the contents hold no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed on to each nested Parcelable, and the Parcel constructor reads the
        // values back in this same order.
        dest.writeParcelable(classInfo, flags);
        dest.writeValue(masterId);
        dest.writeValue(lastModDateAsDate);
        dest.writeParcelable(schoolInfo, flags);
        dest.writeValue(creator);
        dest.writeString(masterRoleName);
        dest.writeString(roleName);
        dest.writeValue(id);
        dest.writeString(masterRoleId);
        dest.writeValue(lastModDate);
        dest.writeValue(userId);
        dest.writeValue(lastModifier);
        dest.writeValue(messageSendTime);
        dest.writeValue(startTime);
        dest.writeValue(endTime);
        dest.writeParcelable(masterInfo, flags);
        dest.writeParcelable(userInfo, flags);
        dest.writeParcelable(senderUserInfo, flags);
        // Stored as one byte, 1 for true and 0 for false, because the constructor turns it back
        // into a boolean with a nonzero check.
        dest.writeByte((byte) (replied ? 1 : 0));
        dest.writeValue(createDate);
        // A null array is written as a length of -1, which createStringArray reads back as null.
        dest.writeStringArray(messageVideos);
        dest.writeStringArray(messagePics);
        dest.writeStringArray(messageVoices);
        dest.writeStringArray(messageAudios);
        dest.writeValue(confirmStatus);
        dest.writeValue(status);
        dest.writeValue(hiddenStatus);
        dest.writeValue(isSend);
        dest.writeValue(createDateAsDate);
        dest.writeString(messageType);
        dest.writeString(content);
        dest.writeString(messageContent);
        dest.writeString(pasteInfoJson);
        dest.writeValue(schoolId);
        dest.writeString(messageId);
        dest.writeValue(sign);
        dest.writeString(title);
        dest.writeString(htmlURL);
    }
}

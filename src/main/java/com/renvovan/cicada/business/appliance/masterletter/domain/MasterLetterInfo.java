/*
 * Holds one letter as returned by the list and detail calls of MasterLetterApi. It carries ids,
 * timestamps, master and sender identities, text, arrays of media strings, a replied flag, related
 * user, school and class objects, and the list of replies. It implements Parcelable so it can be
 * put into Android Bundles and Intents, and it also implements Serializable. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order with matching read
 * and write methods. CREATOR is what the Parcel framework calls to rebuild an instance.
 */
package com.renvovan.cicada.business.appliance.masterletter.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MasterLetterInfo implements Parcelable, Serializable {
    /**
     * 创建时间
     */
    private Long createDate;

    /**
     * 例createDate
     */
    private Long createDateAsDate;

    /**
     * 创建者
     */
    private Long creator;

    /**
     * ID
     */
    private Long id;

    /**
     * 更新时间
     */
    private Long lastModDate;

    /**
     * 例lastModDate
     */
    private Long lastModDateAsDate;

    /**
     * 更新者
     */
    private Long lastModifier;

    /**
     * 校长id
     */
    private Long masterId;

    /**
     * Declared before masterRoleId but written to the parcel after it. What must match is the
     * parcel order, not the declaration order.
     */
    private String masterRoleName;

    private Long masterRoleId;

    /**
     * 消息id
     */
    private String messageId;

    private Long userId;

    private Long schoolId;

    /**
     * Boxed Integer, read back with Integer's class loader; this class gives its values no
     * meaning.
     */
    private Integer status;

    /**
     * 内容
     */
    private String content;

    /**
     * Any of the four media arrays may be null; writeStringArray and createStringArray keep null
     * apart from an empty array. The parcel stores them as links, voices, pics, videos, which is
     * not the declaration order.
     */
    private String[] messageVoices;

    private String[] messageVideos;

    private String[] messagePics;

    private String[] messageLinks;

    /**
     * Primitive, so it is false on a new instance and never null. It is parceled as one byte, 1
     * for true, and any nonzero byte reads back as true.
     */
    private boolean replied;

    /**
     * The four nested info objects go through writeParcelable, so their types must be Parcelable.
     * Each is read back with its own class's loader.
     */
    private ContextUserInfo userInfo;

    private ContextUserInfo masterInfo;

    private SchoolInfo schoolInfo;

    private ClassInfo classInfo;

    /**
     * Parceled with writeList, which stores each element as a generic value; MasterLetterReplyTo
     * gets through only because it is Serializable.
     */
    private List<MasterLetterReplyTo> replys;

    /**
     * Leaves every reference field null and replied false until setters fill them.
     */
    public MasterLetterInfo() {
    }

    /**
     * Rebuilds an instance by reading fields in exactly the order writeToParcel wrote them. If
     * either side adds, drops or reorders a field, every later read takes another field's data.
     * For example, removing the content read here would make the createDate read consume the
     * content string.
     */
    protected MasterLetterInfo(Parcel in) {
        content = in.readString();
        createDate = (Long) in.readValue(Long.class.getClassLoader());
        createDateAsDate = (Long) in.readValue(Long.class.getClassLoader());
        creator = (Long) in.readValue(Long.class.getClassLoader());
        id = (Long) in.readValue(Long.class.getClassLoader());
        lastModDate = (Long) in.readValue(Long.class.getClassLoader());
        lastModDateAsDate = (Long) in.readValue(Long.class.getClassLoader());
        lastModifier = (Long) in.readValue(Long.class.getClassLoader());
        masterId = (Long) in.readValue(Long.class.getClassLoader());
        masterRoleId = (Long) in.readValue(Long.class.getClassLoader());
        masterRoleName = in.readString();
        messageId = in.readString();
        messageLinks = in.createStringArray();
        messageVoices = in.createStringArray();
        messagePics = in.createStringArray();
        messageVideos = in.createStringArray();
        replied = in.readByte() != 0;
        schoolId = (Long) in.readValue(Long.class.getClassLoader());
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        userId = (Long) in.readValue(Long.class.getClassLoader());
        classInfo = in.readParcelable(ClassInfo.class.getClassLoader());
        masterInfo = in.readParcelable(ContextUserInfo.class.getClassLoader());
        userInfo = in.readParcelable(ContextUserInfo.class.getClassLoader());
        schoolInfo = in.readParcelable(SchoolInfo.class.getClassLoader());
        // A fresh list is assigned before readList fills it, so replys is never null after
        // unparceling, even when the written list was empty.
        replys = new ArrayList<MasterLetterReplyTo>();
        in.readList(replys, MasterLetterReplyTo.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract. createFromParcel delegates to the protected
     * constructor, and newArray supplies typed arrays for array unparceling.
     */
    public static final Creator<MasterLetterInfo> CREATOR = new Creator<MasterLetterInfo>() {
        @Override
        public MasterLetterInfo createFromParcel(Parcel in) {
            return new MasterLetterInfo(in);
        }

        @Override
        public MasterLetterInfo[] newArray(int size) {
            return new MasterLetterInfo[size];
        }
    };

    /**
     * 获取 创建时间
     *
     * @return create_date 创建时间
     */
    public Long getCreateDate() {
        return createDate;
    }

    /**
     * 设置 创建时间
     *
     * @param createDate 创建时间
     */
    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    /**
     * 获取 例createDate
     *
     * @return create_date_as_date 例createDate
     */
    public Long getCreateDateAsDate() {
        return createDateAsDate;
    }

    /**
     * 设置 例createDate
     *
     * @param createDateAsDate 例createDate
     */
    public void setCreateDateAsDate(Long createDateAsDate) {
        this.createDateAsDate = createDateAsDate;
    }

    /**
     * 获取 创建者
     *
     * @return creator 创建者
     */
    public Long getCreator() {
        return creator;
    }

    /**
     * 设置 创建者
     *
     * @param creator 创建者
     */
    public void setCreator(Long creator) {
        this.creator = creator;
    }

    /**
     * 获取 ID
     *
     * @return id ID
     */
    public Long getId() {
        return id;
    }

    /**
     * 设置 ID
     *
     * @param id ID
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * 获取 更新时间
     *
     * @return last_mod_date 更新时间
     */
    public Long getLastModDate() {
        return lastModDate;
    }

    /**
     * 设置 更新时间
     *
     * @param lastModDate 更新时间
     */
    public void setLastModDate(Long lastModDate) {
        this.lastModDate = lastModDate;
    }

    /**
     * 获取 例lastModDate
     *
     * @return last_mod_date_as_date 例lastModDate
     */
    public Long getLastModDateAsDate() {
        return lastModDateAsDate;
    }

    /**
     * 设置 例lastModDate
     *
     * @param lastModDateAsDate 例lastModDate
     */
    public void setLastModDateAsDate(Long lastModDateAsDate) {
        this.lastModDateAsDate = lastModDateAsDate;
    }

    /**
     * 获取 更新者
     *
     * @return last_modifier 更新者
     */
    public Long getLastModifier() {
        return lastModifier;
    }

    /**
     * 设置 更新者
     *
     * @param lastModifier 更新者
     */
    public void setLastModifier(Long lastModifier) {
        this.lastModifier = lastModifier;
    }

    /**
     * 获取 校长id
     *
     * @return master_id 校长id
     */
    public Long getMasterId() {
        return masterId;
    }

    /**
     * 设置 校长id
     *
     * @param masterId 校长id
     */
    public void setMasterId(Long masterId) {
        this.masterId = masterId;
    }

    public String getMasterRoleName() {
        return masterRoleName;
    }

    public void setMasterRoleName(String masterRoleName) {
        this.masterRoleName = masterRoleName;
    }

    public Long getMasterRoleId() {
        return masterRoleId;
    }

    public void setMasterRoleId(Long masterRoleId) {
        this.masterRoleId = masterRoleId;
    }

    /**
     * 获取 消息id
     *
     * @return message_id 消息id
     */
    public String getMessageId() {
        return messageId;
    }

    /**
     * 设置 消息id
     *
     * @param messageId 消息id
     */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * 获取 内容
     *
     * @return content 内容
     */
    public String getContent() {
        return content;
    }

    /**
     * 设置 内容
     *
     * @param content 内容
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String[] getMessageVoices() {
        return messageVoices;
    }

    public void setMessageVoices(String[] messageVoices) {
        this.messageVoices = messageVoices;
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

    public String[] getMessageLinks() {
        return messageLinks;
    }

    public void setMessageLinks(String[] messageLinks) {
        this.messageLinks = messageLinks;
    }

    public boolean isReplied() {
        return replied;
    }

    public void setReplied(boolean replied) {
        this.replied = replied;
    }

    public ContextUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ContextUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public ContextUserInfo getMasterInfo() {
        return masterInfo;
    }

    public void setMasterInfo(ContextUserInfo masterInfo) {
        this.masterInfo = masterInfo;
    }

    public ClassInfo getClassInfo() {
        return classInfo;
    }

    public void setClassInfo(ClassInfo classInfo) {
        this.classInfo = classInfo;
    }

    public List<MasterLetterReplyTo> getReplys() {
        return replys;
    }

    public void setReplys(List<MasterLetterReplyTo> replys) {
        this.replys = replys;
    }

    public SchoolInfo getSchoolInfo() {
        return schoolInfo;
    }

    public void setSchoolInfo(SchoolInfo schoolInfo) {
        this.schoolInfo = schoolInfo;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor. flags is passed unchanged to each nested
     * writeParcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeValue(createDate);
        dest.writeValue(createDateAsDate);
        dest.writeValue(creator);
        dest.writeValue(id);
        dest.writeValue(lastModDate);
        dest.writeValue(lastModDateAsDate);
        dest.writeValue(lastModifier);
        dest.writeValue(masterId);
        dest.writeValue(masterRoleId);
        dest.writeString(masterRoleName);
        dest.writeString(messageId);
        dest.writeStringArray(messageLinks);
        dest.writeStringArray(messageVoices);
        dest.writeStringArray(messagePics);
        dest.writeStringArray(messageVideos);
        // Stored as a byte because the constructor reads it back with readByte.
        dest.writeByte((byte) (replied ? 0x01 : 0x00));
        dest.writeValue(schoolId);
        dest.writeValue(status);
        dest.writeValue(userId);
        dest.writeParcelable(classInfo, flags);
        dest.writeParcelable(masterInfo, flags);
        dest.writeParcelable(userInfo, flags);
        dest.writeParcelable(schoolInfo, flags);
        dest.writeList(replys);
    }
}

/*
 * Holds one reply to a message (ids, text, a count, a time and the users involved) and moves it
 * between components either as an Android Parcel or through Java serialization. The protected
 * Parcel constructor and writeToParcel must handle the same fields in the same order, because a
 * Parcel carries no field names. CREATOR is what the platform calls to rebuild an instance or an
 * array. Getters and setters do no checks, so any field may be null.
 */
package com.renvovan.cicada.business.appliance.fresh.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvovan.cicada.business.contact.domain.ContextUserInfo;

import java.io.Serializable;

/**
 * 消息回复
 */
public class Reply implements Parcelable, Serializable {
    
    private Long classId;
    
    private String className;
    
    private String content;
    
    private Integer count;
    
    private ContextUserInfo replyTo;
    
    private Long createTime;
    
    private Long messageId;
    
    public Reply() {
        
    }
    
    private ContextUserInfo creator;
    
    private Long replyId;
    
    /**
     * Neither writeToParcel nor the Parcel constructor touches this field, so a Reply rebuilt from
     * a parcel has userInfo null; only Java serialization carries it.
     */
    private ContextUserInfo userInfo;
    
    /**
     * Reads classId, className, content, count, replyTo, createTime, messageId, replyId and
     * creator in exactly the order writeToParcel writes them. Reordering one side without the
     * other shifts every later value. readValue returns the boxed number or null, so an absent
     * value stays null rather than becoming zero.
     */
    protected Reply(Parcel in) {
        classId = (Long) in.readValue(Long.class.getClassLoader());
        className = in.readString();
        content = in.readString();
        count = (Integer) in.readValue(Integer.class.getClassLoader());
        // readParcelable needs the ContextUserInfo class loader to find that type's CREATOR; a
        // null written by writeParcelable comes back as null.
        replyTo = (ContextUserInfo) in.readParcelable(ContextUserInfo.class.getClassLoader());
        createTime = (Long) in.readValue(Long.class.getClassLoader());
        messageId = (Long) in.readValue(Long.class.getClassLoader());
        replyId = (Long) in.readValue(Long.class.getClassLoader());
        creator = (ContextUserInfo) in.readParcelable(ContextUserInfo.class.getClassLoader());
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * @return The classId
     */
    public Long getClassId() {
        return classId;
    }
    
    /**
     * @return The className
     */
    public String getClassName() {
        return className;
    }
    
    /**
     * @return The content
     */
    public String getContent() {
        return content;
    }
    
    /**
     * @return The count
     */
    public Integer getCount() {
        return count;
    }
    
    /**
     * @return The createTime
     */
    public Long getCreateTime() {
        return createTime;
    }
    
    /**
     * @return The creator
     */
    public ContextUserInfo getCreator() {
        return creator;
    }
    
    /**
     * @return The messageId
     */
    public Long getMessageId() {
        return messageId;
    }
    
    /**
     * @return The replyId
     */
    public Long getReplyId() {
        return replyId;
    }
    
    /**
     * @return The replyTo
     */
    public ContextUserInfo getReplyTo() {
        return replyTo;
    }
    
    public ContextUserInfo getUserInfo() {
        return userInfo;
    }
    
    /**
     * @param classId The classId
     */
    public void setClassId(Long classId) {
        this.classId = classId;
    }
    
    /**
     * @param className The className
     */
    public void setClassName(String className) {
        this.className = className;
    }
    
    /**
     * @param content The content
     */
    public void setContent(String content) {
        this.content = content;
    }
    
    /**
     * @param count The count
     */
    public void setCount(Integer count) {
        this.count = count;
    }
    
    /**
     * @param createTime The createTime
     */
    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
    
    /**
     * @param creator The creator
     */
    public void setCreator(ContextUserInfo creator) {
        this.creator = creator;
    }
    
    /**
     * @param messageId The messageId
     */
    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }
    
    /**
     * @param replyId The replyId
     */
    public void setReplyId(Long replyId) {
        this.replyId = replyId;
    }
    
    /**
     * @param replyTo The replyTo
     */
    public void setReplyTo(ContextUserInfo replyTo) {
        this.replyTo = replyTo;
    }
    
    public void setUserInfo(ContextUserInfo userInfo) {
        this.userInfo = userInfo;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with each boxed number, which lets it write null where a
        // plain writeLong or writeInt could not.
        dest.writeValue(classId);
        dest.writeString(className);
        dest.writeString(content);
        dest.writeValue(count);
        dest.writeParcelable(replyTo, flags);
        dest.writeValue(createTime);
        dest.writeValue(messageId);
        dest.writeValue(replyId);
        dest.writeParcelable(creator, flags);
    }
    
    /**
     * Android looks up this public static field by the name CREATOR when it unmarshals a Reply;
     * newArray only allocates, leaving every slot null.
     */
    @SuppressWarnings("rawtypes")
    public static final Parcelable.Creator<Reply> CREATOR = new Creator<Reply>() {
        
        @Override
        public Reply createFromParcel(Parcel source) {
            return new Reply(source);
        }
        
        @Override
        public Reply[] newArray(int size) {
            return new Reply[size];
        }
    };
}

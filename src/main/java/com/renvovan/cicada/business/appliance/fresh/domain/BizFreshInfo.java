/*
 * Holds one feed item for display (its counts, flags, message, praisers, receivers, sender and
 * replies) so it can move between Android components as a Parcelable or through Java
 * serialization. writeToParcel and the Parcel constructor must stay in lockstep: ten values are
 * written and then read back in the same order, so adding, removing or reordering one on either
 * side shifts every later read. viewType, personCenterHeaderView and canComment are not parceled,
 * so a rebuilt copy has -1, false and null for them.
 */
package com.renvovan.cicada.business.appliance.fresh.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvovan.cicada.business.contact.domain.ContextUserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 新鲜事显示Bean
 * <p/>
 * 公共类
 */
public class BizFreshInfo implements Parcelable, Serializable {
    /**
     * Boxed so an absent value can stay null; writeValue and readValue carry that null through the
     * parcel with a type tag.
     */
    private Integer collectionFlag;
    /**
     * Backing field for isPraised() and setPraised(); the praised field below is parceled as its
     * own byte and neither accessor touches it.
     */
    private boolean isPraised;
    private boolean praised;
    private Integer praiserCount;
    private Integer replyCount;
    private MessageInfo messageInfo;
    private List<Praisers> praisers;
    private ReceiverInfo receiverInfo;
    private ContextUserInfo sender;
    private List<Reply> replys;
    /**
     * Defaults to -1, and a copy rebuilt from a parcel also holds -1, because the field
     * initializer runs before the Parcel constructor body and this field is not read from the
     * parcel.
     */
    private int viewType = -1;
    private boolean personCenterHeaderView = false;
    private Integer canComment;

    public BizFreshInfo() {
    }

    /**
     * Rebuilds the object from a parcel filled by writeToParcel, reading each value in exactly the
     * order it was written; any mismatch would feed later fields the bytes of another field.
     */
    protected BizFreshInfo(Parcel in) {
        collectionFlag = (Integer) in.readValue(Integer.class.getClassLoader());
        // Booleans travel as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        isPraised = in.readByte() != 0;
        praised = in.readByte() != 0;
        praiserCount = (Integer) in.readValue(Integer.class.getClassLoader());
        replyCount = (Integer) in.readValue(Integer.class.getClassLoader());
        messageInfo = in.readParcelable(MessageInfo.class.getClassLoader());
        // Builds each element with Praisers.CREATOR to match writeTypedList on the write side; a
        // list written as null reads back as null.
        praisers = in.createTypedArrayList(Praisers.CREATOR);
        receiverInfo = in.readParcelable(ReceiverInfo.class.getClassLoader());
        sender = in.readParcelable(ContextUserInfo.class.getClassLoader());
        replys = in.createTypedArrayList(Reply.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getCollectionFlag() {
        return collectionFlag;
    }

    public void setCollectionFlag(Integer collectionFlag) {
        this.collectionFlag = collectionFlag;
    }

    public boolean isPraised() {
        return isPraised;
    }

    public void setPraised(boolean praised) {
        isPraised = praised;
    }

    public Integer getPraiserCount() {
        return praiserCount;
    }

    public void setPraiserCount(Integer praiserCount) {
        this.praiserCount = praiserCount;
    }

    public Integer getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(Integer replyCount) {
        this.replyCount = replyCount;
    }

    public MessageInfo getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    public List<Praisers> getPraisers() {
        return praisers;
    }

    public void setPraisers(List<Praisers> praisers) {
        this.praisers = praisers;
    }

    public ReceiverInfo getReceiverInfo() {
        return receiverInfo;
    }

    public void setReceiverInfo(ReceiverInfo receiverInfo) {
        this.receiverInfo = receiverInfo;
    }

    public ContextUserInfo getSender() {
        return sender;
    }

    public void setSender(ContextUserInfo sender) {
        this.sender = sender;
    }

    public List<Reply> getReplys() {
        return replys;
    }

    public void setReplys(List<Reply> replys) {
        this.replys = replys;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isPersonCenterHeaderView() {
        return personCenterHeaderView;
    }

    public void setPersonCenterHeaderView(boolean personCenterHeaderView) {
        this.personCenterHeaderView = personCenterHeaderView;
    }

    public Integer getCanComment() {
        return canComment;
    }

    public void setCanComment(Integer canComment) {
        this.canComment = canComment;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(collectionFlag);
        dest.writeByte((byte) (isPraised ? 1 : 0));
        dest.writeByte((byte) (praised ? 1 : 0));
        dest.writeValue(praiserCount);
        dest.writeValue(replyCount);
        // Nested parcelables are written with their class name, so readParcelable can locate the
        // matching CREATOR through the class loader it is given.
        dest.writeParcelable(messageInfo, flags);
        dest.writeTypedList(praisers);
        dest.writeParcelable(receiverInfo, flags);
        dest.writeParcelable(sender, flags);
        dest.writeTypedList(replys);
    }

    /**
     * Android finds this static field by name to recreate instances: createFromParcel hands the
     * parcel to the protected constructor, and newArray returns an empty typed array of the
     * requested size.
     */
    public static final Creator<BizFreshInfo> CREATOR = new Creator<BizFreshInfo>() {
        @Override
        public BizFreshInfo createFromParcel(Parcel in) {
            return new BizFreshInfo(in);
        }

        @Override
        public BizFreshInfo[] newArray(int size) {
            return new BizFreshInfo[size];
        }
    };
}

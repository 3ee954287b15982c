/*
 * Holds one feed item for the feed screens: the same counts, flags, message, praisers, receivers,
 * sender and replies as the common bean, plus an image, a list of image strings and a picture
 * position. The item can cross Android components as a Parcelable or through Java serialization.
 * writeToParcel writes eleven values, starting with viewType, and the Parcel constructor must read
 * them back in that same order. canComment, personCenterHeaderView, imageInfo, stringImgList and
 * picPosition are not parceled, so a rebuilt copy has null or false for them. The int constructor
 * lets a caller create a placeholder item that carries only a view type.
 */
package com.renvovan.cicada.business.appliance.fresh.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvovan.cicada.business.contact.domain.ContextUserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 新鲜事显示Bean
 *
 * 新鲜事专用类
 */
public class FreshInfo implements Parcelable, Serializable {
    private Integer collectionFlag;
    private boolean isPraised;
    private boolean praised;
    private Integer praiserCount;
    private Integer replyCount;
    private MessageInfo messageInfo;
    private List<Praisers> praisers;
    private ReceiverInfo receiverInfo;
    private ContextUserInfo sender;
    private List<Reply> replys;
    private int viewType = -1;
    private boolean personCenterHeaderView = false;
    private Integer canComment;
    /**
     * This field and the two below are skipped by writeToParcel, so a copy rebuilt from a parcel
     * has all three set to null.
     */
    private ImageInfo imageInfo;
    private List<String> stringImgList;
    private Integer picPosition;

    public FreshInfo() {
    }

    /**
     * Stores the argument as the view type. For example, new FreshInfo(3) has viewType 3, and
     * every other field is null or false.
     */
    public FreshInfo(int position){
        this.viewType = position;
    }

    /**
     * Reads viewType first because writeToParcel writes it first; after that the sequence matches
     * the write side one for one, and any reordering would shift every following field.
     */
    protected FreshInfo(Parcel in) {
        // writeValue boxed the int into an Integer, so readValue always returns a non-null Integer
        // here and unboxing it into the primitive field cannot fail.
        viewType = (Integer) in.readValue(Integer.class.getClassLoader());
        collectionFlag = (Integer) in.readValue(Integer.class.getClassLoader());
        // One byte per boolean: 1 means true, and any non-zero byte is read back as true.
        isPraised = in.readByte() != 0;
        praised = in.readByte() != 0;
        praiserCount = (Integer) in.readValue(Integer.class.getClassLoader());
        replyCount = (Integer) in.readValue(Integer.class.getClassLoader());
        messageInfo = in.readParcelable(MessageInfo.class.getClassLoader());
        // Uses Praisers.CREATOR to match writeTypedList on the write side; a list written as null
        // comes back null.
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

    /**
     * Writes isPraised only; the separate praised field is carried through the parcel but is not
     * changed here.
     */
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

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public Integer getPicPosition() {
        return picPosition;
    }

    public void setPicPosition(Integer picPosition) {
        this.picPosition = picPosition;
    }

    public List<String> getStringImgList() {
        return stringImgList;
    }

    public void setStringImgList(List<String> stringImgList) {
        this.stringImgList = stringImgList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format that the Parcel constructor reads, so both sides must
        // change together.
        dest.writeValue(viewType);
        dest.writeValue(collectionFlag);
        dest.writeByte((byte) (isPraised ? 1 : 0));
        dest.writeByte((byte) (praised ? 1 : 0));
        dest.writeValue(praiserCount);
        dest.writeValue(replyCount);
        dest.writeParcelable(messageInfo, flags);
        dest.writeTypedList(praisers);
        dest.writeParcelable(receiverInfo, flags);
        dest.writeParcelable(sender, flags);
        dest.writeTypedList(replys);
    }

    /**
     * Android looks up this static field by name: createFromParcel goes through the protected
     * constructor, and newArray supplies a typed array of the requested size.
     */
    public static final Creator<FreshInfo> CREATOR = new Creator<FreshInfo>() {
        @Override
        public FreshInfo createFromParcel(Parcel in) {
            return new FreshInfo(in);
        }

        @Override
        public FreshInfo[] newArray(int size) {
            return new FreshInfo[size];
        }
    };
}

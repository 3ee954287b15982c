/*
 * Carries what an image preview screen needs between activities: full-size and thumbnail URL
 * lists, the start page, which toolbar items to show, and the message, sender, child and
 * time-machine type that favorite and remove requests are built from. Callers fill it through
 * setters and put it in an Intent extra, which the new-style preview reads back. Android rebuilds
 * it through CREATOR and the Parcel constructor. That constructor must read fields in the same
 * order writeToParcel writes them, since the Parcel holds only values, not names.
 */
package com.torsalio.buisness.image.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** 图片预览时传递的数据对象 */
public class TransferDataImagePreView implements Parcelable {

    /**
     * Kept index-aligned with photoThumbList: the preview removes the same index from both lists
     * and looks up a thumbnail by the page position of the full image.
     */
    private List<String> photoList; // 原图片地址
    private List<String> photoThumbList;// 缩略图地址
    /**
     * Zero-based page the pager opens on; it is not checked against the list size here.
     */
    private int curPosition; // 默认起始位置
    private boolean showFavorite; // 是否显示收藏(宝贝点滴)
    /**
     * Starts true only for objects built with the no-arg constructor; the Parcel constructor
     * overwrites it with the written byte.
     */
    private boolean showMore = true; // 是否显示更多
    private boolean showIndexIndicator; // 是否显示 序号指示(i/n)
    private boolean showRemoveFromGrowingUpPath; // 是否显示 ＂移除轨迹＂ 的操作项

    private String messageId; // 消息id
    private String senderIcon;// 发送人图标
    private String senderName;
    private long senderId;
    private long childId; // 所属孩子id
    private int timeMachineMsgType;// 时光机消息类型

    public int getTimeMachineMsgType() {
        return timeMachineMsgType;
    }

    public void setTimeMachineMsgType(int timeMachineMsgType) {
        this.timeMachineMsgType = timeMachineMsgType;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderIcon() {
        return senderIcon;
    }

    public void setSenderIcon(String senderIcon) {
        this.senderIcon = senderIcon;
    }

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public List<String> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<String> photoList) {
        this.photoList = photoList;
    }

    public List<String> getPhotoThumbList() {
        return photoThumbList;
    }

    public void setPhotoThumbList(List<String> photoThumbList) {
        this.photoThumbList = photoThumbList;
    }

    public int getCurPosition() {
        return curPosition;
    }

    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
    }

    public boolean isShowFavorite() {
        return showFavorite;
    }

    public void setShowFavorite(boolean showFavorite) {
        this.showFavorite = showFavorite;
    }

    public boolean isShowIndexIndicator() {
        return showIndexIndicator;
    }

    public void setShowIndexIndicator(boolean showIndexIndicator) {
        this.showIndexIndicator = showIndexIndicator;
    }

    public boolean isShowRemoveFromGrowingUpPath() {
        return showRemoveFromGrowingUpPath;
    }

    public void setShowRemoveFromGrowingUpPath(boolean showRemoveFromGrowingUpPath) {
        this.showRemoveFromGrowingUpPath = showRemoveFromGrowingUpPath;
    }

    public TransferDataImagePreView() {
    }

    /**
     * Reads in exactly writeToParcel's order, including childId before senderId. A read added or
     * swapped here without the matching write shifts every later value onto the wrong field. A
     * null list written by writeStringList reads back as null.
     */
    protected TransferDataImagePreView(Parcel in) {
        this.photoList = in.createStringArrayList();
        this.photoThumbList = in.createStringArrayList();
        this.curPosition = in.readInt();
        // Each boolean travels as one byte, and any non-zero byte reads as true.
        this.showFavorite = in.readByte() != 0;
        this.showMore = in.readByte() != 0;
        this.showIndexIndicator = in.readByte() != 0;
        this.showRemoveFromGrowingUpPath = in.readByte() != 0;
        this.messageId = in.readString();
        this.childId = in.readLong();
        this.senderId = in.readLong();
        this.senderName = in.readString();
        this.senderIcon = in.readString();
        this.timeMachineMsgType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added to the class needs a write here and a read at the same position in the
        // Parcel constructor, or it is lost when the object crosses an Intent.
        dest.writeStringList(this.photoList);
        dest.writeStringList(this.photoThumbList);
        dest.writeInt(this.curPosition);
        dest.writeByte(this.showFavorite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showMore ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showIndexIndicator ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showRemoveFromGrowingUpPath ? (byte) 1 : (byte) 0);
        dest.writeString(this.messageId);
        dest.writeLong(this.childId);
        dest.writeLong(this.senderId);
        dest.writeString(this.senderName);
        dest.writeString(this.senderIcon);
        dest.writeInt(this.timeMachineMsgType);
    }

    /**
     * Lets Android rebuild instances from a Parcel, for example for getParcelableExtra; newArray
     * supports typed array unparceling.
     */
    public static final Creator<TransferDataImagePreView> CREATOR = new Creator<TransferDataImagePreView>() {
        @Override
        public TransferDataImagePreView createFromParcel(Parcel source) {
            return new TransferDataImagePreView(source);
        }

        @Override
        public TransferDataImagePreView[] newArray(int size) {
            return new TransferDataImagePreView[size];
        }
    };
}

/*
 * Holds a tag id and name and can cross Android component boundaries as a Parcel. writeToParcel
 * and the Parcel constructor must handle the fields in the same order, tagId as a long and then
 * tagName as a string. Reordering one without the other scrambles the values.
 */
package com.torsalio.buisness.homecontactbook.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 家园联系册的标签。模板带着它的标签列表一起打包传递。
 */
public class MessageTag implements Parcelable {

    private long tagId;
    private String tagName;

    public MessageTag() {
    }

    /**
     * Called from CREATOR; it reads in exactly the order writeToParcel writes.
     */
    protected MessageTag(Parcel in) {
        this.tagId = in.readLong();
        this.tagName = in.readString();
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public int describeContents() {
        // 0 means the contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.tagId);
        dest.writeString(this.tagName);
    }

    /**
     * Parcelable requires this public static CREATOR to rebuild single tags and arrays of tags.
     */
    public static final Creator<MessageTag> CREATOR = new Creator<MessageTag>() {
        @Override
        public MessageTag createFromParcel(Parcel source) {
            return new MessageTag(source);
        }

        @Override
        public MessageTag[] newArray(int size) {
            return new MessageTag[size];
        }
    };
}

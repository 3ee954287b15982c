/*
 * Parcelable person record used by the admin-setting screens and passed between activities under
 * "admin_info". The Parcel constructor reads the fields in the order writeToParcel writes them,
 * and CREATOR links the two so Android can rebuild instances.
 */
package com.torsalio.buisness.setadmin.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 校长、班主任（或可设为校长、班主任的老师）
 */
public class AdminInfo implements Parcelable {
    private long userId;
    private String userName;
    private String userIcon;
    private String userSex;
    private int level; // 2: 校长

    public AdminInfo() {
    }

    /**
     * Reads a long, three strings and then an int. A new field must go in the same place here and
     * in writeToParcel, or the fields after it are read from the wrong bytes.
     */
    protected AdminInfo(Parcel in) {
        this.userId = in.readLong();
        this.userName = in.readString();
        this.userIcon = in.readString();
        this.userSex = in.readString();
        this.level = in.readInt();
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userIcon);
        dest.writeString(this.userSex);
        dest.writeInt(this.level);
    }

    public static final Creator<AdminInfo> CREATOR = new Creator<AdminInfo>() {
        @Override
        public AdminInfo createFromParcel(Parcel source) {
            return new AdminInfo(source);
        }

        @Override
        public AdminInfo[] newArray(int size) {
            // Array factory that Parcelable.Creator requires for typed arrays.
            return new AdminInfo[size];
        }
    };
}

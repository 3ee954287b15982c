/*
 * Holds one praiser of a feed item: class id, praise time, whether the user has left the class,
 * icon, user id and name. BizFreshInfo and FreshInfo read and write lists of these through CREATOR
 * with typed-list calls. writeToParcel and the Parcel constructor handle the six values in the
 * same order, so both must change together.
 */
package com.renvovan.cicada.business.appliance.fresh.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Praisers implements Parcelable, Serializable {
    private Long classId;
    private Long praiseTime;
    private boolean userHasExitClass;
    private String userIcon;
    private Long userId;
    private String userName;

    public Praisers() {
    }

    /**
     * Reads the six values in write order. The ids and time are boxed Longs that can come back
     * null, and the strings may be null too.
     */
    protected Praisers(Parcel in) {
        classId = (Long) in.readValue(Long.class.getClassLoader());
        praiseTime = (Long) in.readValue(Long.class.getClassLoader());
        // Stored as one byte, 1 or 0; any non-zero byte means the user has left the class.
        userHasExitClass = in.readByte() != 0;
        userIcon = in.readString();
        userId = (Long) in.readValue(Long.class.getClassLoader());
        userName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public Long getPraiseTime() {
        return praiseTime;
    }

    public void setPraiseTime(Long praiseTime) {
        this.praiseTime = praiseTime;
    }

    public boolean isUserHasExitClass() {
        return userHasExitClass;
    }

    public void setUserHasExitClass(boolean userHasExitClass) {
        this.userHasExitClass = userHasExitClass;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order: classId, praiseTime, userHasExitClass, userIcon, userId, userName.
        dest.writeValue(classId);
        dest.writeValue(praiseTime);
        dest.writeByte((byte) (userHasExitClass ? 1 : 0));
        dest.writeString(userIcon);
        dest.writeValue(userId);
        dest.writeString(userName);
    }

    /**
     * Used by createTypedArrayList in the feed beans to build each element, and by Android for
     * arrays of this type.
     */
    public static final Creator<Praisers> CREATOR = new Creator<Praisers>() {
        @Override
        public Praisers createFromParcel(Parcel in) {
            return new Praisers(in);
        }

        @Override
        public Praisers[] newArray(int size) {
            return new Praisers[size];
        }
    };
}

/*
 * Carries a card record entry (school id, user name, title and request date) and implements
 * Parcelable so the entry can be passed between Android components.
 */
package com.renvovan.cicada.business.msg.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class CardRecordMsg implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor when Android unparcels them.
     */
    public static final Creator<CardRecordMsg> CREATOR = new Creator<CardRecordMsg>() {
        @Override
        public CardRecordMsg createFromParcel(Parcel in) {
            return new CardRecordMsg(in);
        }

        @Override
        public CardRecordMsg[] newArray(int size) {
            return new CardRecordMsg[size];
        }
    };

    private long schoolId;
    private String userName;
    private String title;
    private String requestDate;

    public CardRecordMsg() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: the long school id first, then
     * user name, title and request date. Reordering either side shifts every later value.
     */
    protected CardRecordMsg(Parcel in) {
        schoolId = in.readLong();
        userName = in.readString();
        title = in.readString();
        requestDate = in.readString();
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(schoolId);
        dest.writeString(userName);
        dest.writeString(title);
        dest.writeString(requestDate);
    }
}

/*
 * Holds one card record entry and lets it travel between Android components as a Parcel. The
 * protected Parcel constructor and writeToParcel must read and write the four fields in the same
 * order, because a Parcel carries no field names.
 */
package com.renvovan.cicada.business.cardRecord.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class CardRecord implements Parcelable {
    private long targetId;//目标ID
    private long schoolId;//学校ID
    private String targetName;//关联信息
    /**
     * Treated as epoch milliseconds: the presenter wraps it in a Date to format the time shown in
     * the list.
     */
    private long requestDate;// 请求申请的时间

    public CardRecord() {
    }

    protected CardRecord(Parcel in) {
        targetId = in.readLong();
        schoolId = in.readLong();
        targetName = in.readString();
        requestDate = in.readLong();
    }

    /**
     * Rebuilds records from a Parcel through the protected constructor; newArray only allocates,
     * leaving every slot null.
     */
    public static final Creator<CardRecord> CREATOR = new Creator<CardRecord>() {
        @Override
        public CardRecord createFromParcel(Parcel in) {
            return new CardRecord(in);
        }

        @Override
        public CardRecord[] newArray(int size) {
            return new CardRecord[size];
        }
    };

    public long getRequestDate() {
        return requestDate;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public long getTargetId() {
        return targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setRequestDate(long requestDate) {
        this.requestDate = requestDate;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(targetId);
        dest.writeLong(schoolId);
        dest.writeString(targetName);
        dest.writeLong(requestDate);
    }
}

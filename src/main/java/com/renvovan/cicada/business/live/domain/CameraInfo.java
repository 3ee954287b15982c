/*
 * Holds one camera's listing data (device, school, class, counts, status flags and its open-time
 * list) and carries it between Android screens as a Parcelable. writeToParcel and the Parcel
 * constructor must keep exactly the same field order. That order differs from the declaration
 * order: videoStatus and the time list come before the two check flags. isNeedCheck and isChecked
 * are not server data. The camera list screen sets them to drive batch selection.
 */
package com.renvovan.cicada.business.live.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CameraInfo implements Parcelable {

    private boolean allow;
    private long classId;
    private String deviceId;
    private String deviceName;
    private String imgUrl;
    private long schoolId;
    private String schoolName;
    private int total;
    /**
     * isNeedCheck means the row shows a checkbox and isChecked means it is ticked. The list screen
     * counts a camera as selected only when both are true.
     */
    private boolean isNeedCheck;
    private boolean isChecked;
    private int videoStatus;
    private List<OpenTime> timeSettingList;
    private int openSettingStatus;

    public int getOpenSettingStatus() {
        return openSettingStatus;
    }

    public void setOpenSettingStatus(int openSettingStatus) {
        this.openSettingStatus = openSettingStatus;
    }

    public List<OpenTime> getTimeSettingList() {
        return timeSettingList;
    }

    public void setTimeSettingList(List<OpenTime> timeSettingList) {
        this.timeSettingList = timeSettingList;
    }

    public void setAllow(boolean allow) {
        this.allow = allow;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isAllow() {
        return allow;
    }

    public long getClassId() {
        return classId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public int getTotal() {
        return total;
    }

    public boolean isNeedCheck() {
        return isNeedCheck;
    }

    public void setNeedCheck(boolean isNeedCheck) {
        this.isNeedCheck = isNeedCheck;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    public CameraInfo() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean travels as one byte, written as 1 or 0. The reader treats any nonzero byte
        // as true.
        dest.writeByte(this.allow ? (byte) 1 : (byte) 0);
        dest.writeLong(this.classId);
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceName);
        dest.writeString(this.imgUrl);
        dest.writeLong(this.schoolId);
        dest.writeString(this.schoolName);
        dest.writeInt(this.total);
        dest.writeInt(this.videoStatus);
        // The list is written after the ints and before the two check flags. Moving this line
        // without moving the matching readList shifts every later field.
        dest.writeList(this.timeSettingList);
        dest.writeByte(this.isNeedCheck ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.openSettingStatus);
    }

    protected CameraInfo(Parcel in) {
        this.allow = in.readByte() != 0;
        this.classId = in.readLong();
        this.deviceId = in.readString();
        this.deviceName = in.readString();
        this.imgUrl = in.readString();
        this.schoolId = in.readLong();
        this.schoolName = in.readString();
        this.total = in.readInt();
        this.videoStatus = in.readInt();
        // The reader always makes a new ArrayList, so timeSettingList is never null on an
        // unparcelled copy, whatever the sender held.
        this.timeSettingList = new ArrayList<OpenTime>();
        // OpenTime's class loader lets the Parcel rebuild the list elements as OpenTime objects.
        in.readList(this.timeSettingList, OpenTime.class.getClassLoader());
        this.isNeedCheck = in.readByte() != 0;
        this.isChecked = in.readByte() != 0;
        this.openSettingStatus = in.readInt();
    }

    /**
     * Android finds this static CREATOR by name to rebuild CameraInfo objects and arrays of them
     * from a Parcel.
     */
    public static final Parcelable.Creator<CameraInfo> CREATOR = new Parcelable.Creator<CameraInfo>() {
        public CameraInfo createFromParcel(Parcel source) {
            return new CameraInfo(source);
        }

        public CameraInfo[] newArray(int size) {
            return new CameraInfo[size];
        }
    };
}

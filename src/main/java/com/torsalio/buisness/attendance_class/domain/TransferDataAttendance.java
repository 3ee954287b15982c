/*
 * Parcelable bundle of attendance context passed between screens: school, class, date and class
 * name, plus an optional child id, child name and status. writeToParcel and the Parcel constructor
 * must handle the fields in one order: schoolId, classId, childId, attendanceDate, childName,
 * state, className. Parcel reads are positional, so that order is what keeps them matched. Android
 * rebuilds instances through CREATOR, which calls the protected Parcel constructor.
 */
package com.torsalio.buisness.attendance_class.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class TransferDataAttendance implements Parcelable {
    //学校id
    private long schoolId;
    //班级id
    private long classId;
    //日期
    private long attendanceDate;
    //标题名称
    private String className;
    //孩子id
    private long childId;
    //孩子姓名
    private String childName;
    //考勤状态
    private int state;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getChildId() {
        return childId;
    }

    public long getAttendanceDate() {
        return attendanceDate;
    }

    public void setAttendanceDate(long attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public TransferDataAttendance() {
    }

    /**
     * childId comes before attendanceDate here, and state is not set, so it stays 0.
     */
    public TransferDataAttendance(long schoolId, long classId, long childId, long attendanceDate, String className, String childName) {
        this.schoolId = schoolId;
        this.classId = classId;
        this.childId = childId;
        this.attendanceDate = attendanceDate;
        this.className = className;
        this.childName = childName;
    }

    /**
     * The class-level form leaves childId at 0, childName null and state 0. Those values are still
     * written to the parcel, and a null childName is read back as null.
     */
    public TransferDataAttendance(long schoolId, long classId, long attendanceDate, String className) {
        this.schoolId = schoolId;
        this.classId = classId;
        this.attendanceDate = attendanceDate;
        this.className = className;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        // Four longs come first. Swapping any two of them would not fail at runtime; it would
        // silently exchange their values on read.
        out.writeLong(schoolId);
        out.writeLong(classId);
        out.writeLong(childId);
        out.writeLong(attendanceDate);
        out.writeString(childName);
        out.writeInt(state);
        out.writeString(className);
    }

    public static final Parcelable.Creator<TransferDataAttendance> CREATOR
            = new Parcelable.Creator<TransferDataAttendance>() {
        @Override
        public TransferDataAttendance createFromParcel(Parcel in) {
            return new TransferDataAttendance(in);
        }
        @Override
        public TransferDataAttendance[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the platform fills.
            return new TransferDataAttendance[size];
        }
    };


    /** 接收方法，注意：属性的接收顺序要与写的顺序一致*/
    protected TransferDataAttendance(Parcel in) {
        // These reads must mirror writeToParcel step by step, so a new field has to be added at
        // the same position in both.
        schoolId = in.readLong();
        classId = in.readLong();
        childId = in.readLong();
        attendanceDate = in.readLong();
        childName = in.readString();
        state = in.readInt();
        className = in.readString();
    }
}

/*
 * Carries a school, class, child, date, names and an integer state between Android components as a
 * Parcelable. One constructor fills the child fields as well as the class fields, and the other
 * fills only school, class, date and class name. State changes only through its setter or when
 * rebuilt from a parcel. writeToParcel and the Parcel constructor must use the same field
 * sequence: schoolId, classId, childId, attendanceDate, childName, state, className.
 */
package com.renvovan.cicada.business.attendance_child.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class TransferDataAttendance implements Parcelable {

    private long schoolId;
    private long childId;
    private long classId;
    private long attendanceDate;
    private String childName;
    private String className;
    private int state;

    public TransferDataAttendance() {
    }

    /**
     * The parameter order puts classId before childId and className before childName. This differs
     * from the field declaration order, so callers passing positional longs must follow this
     * signature.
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
     * Class-level variant. It leaves childId at 0, childName null and state 0, and these defaults
     * still round-trip through a parcel, the null name included.
     */
    public TransferDataAttendance(long schoolId, long classId, long attendanceDate, String className) {
        this.schoolId = schoolId;
        this.classId = classId;
        this.attendanceDate = attendanceDate;
        this.className = className;
    }

    /**
     * Reads values strictly in the sequence writeToParcel wrote them. Reordering either side
     * without the other shifts every later value, so a long could land in the wrong id field.
     */
    protected TransferDataAttendance(Parcel in) {
        schoolId = in.readLong();
        classId = in.readLong();
        childId = in.readLong();
        attendanceDate = in.readLong();
        childName = in.readString();
        state = in.readInt();
        className = in.readString();
    }

    /**
     * Android finds this public static field by its name CREATOR when it rebuilds instances from a
     * parcel or an array of them.
     */
    public static final Creator<TransferDataAttendance> CREATOR = new Creator<TransferDataAttendance>() {
        @Override
        public TransferDataAttendance createFromParcel(Parcel in) {
            return new TransferDataAttendance(in);
        }

        @Override
        public TransferDataAttendance[] newArray(int size) {
            return new TransferDataAttendance[size];
        }
    };

    public long getAttendanceDate() {
        return attendanceDate;
    }

    public long getChildId() {
        return childId;
    }

    public String getChildName() {
        return childName;
    }

    public long getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public void setAttendanceDate(long attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        // Nothing written is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(schoolId);
        dest.writeLong(classId);
        dest.writeLong(childId);
        dest.writeLong(attendanceDate);
        dest.writeString(childName);
        dest.writeInt(state);
        dest.writeString(className);
    }
}

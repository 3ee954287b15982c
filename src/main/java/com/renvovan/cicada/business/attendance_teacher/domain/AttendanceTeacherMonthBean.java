/*
 * Holds one teacher's monthly attendance summary: counts, name, id and a list of absence record
 * strings. Instances come either from JSON through objectFromData or from a Parcel through
 * CREATOR, and writeToParcel is the inverse of the Parcel constructor, so a bean can travel in an
 * Intent or Bundle between screens. The order of fields written to the parcel must match the read
 * order exactly, because a Parcel stores values by position with no keys.
 */
package com.renvovan.cicada.business.attendance_teacher.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

public class AttendanceTeacherMonthBean implements Parcelable {

    private int totalAttendanceCount;
    private int userId;
    private int workingHoursCount;
    private String userName;
    private int attendanceCount;
    private int missingCount;
    private int absenceCount;
    /**
     * May be null when the JSON omits it; the parcel round trip keeps a null list null, since
     * writeStringList records a null marker that createStringArrayList turns back into null.
     */
    private List<String> absenceRecordList;

    /**
     * Builds a fresh Gson per call and maps JSON keys to fields by name; absent numeric keys stay
     * 0 and absent strings or lists stay null.
     */
    public static AttendanceTeacherMonthBean objectFromData(String str) {

        return new Gson().fromJson(str, AttendanceTeacherMonthBean.class);
    }


    public int getAbsenceCount() {
        return absenceCount;
    }

    public List<String> getAbsenceRecordList() {
        return absenceRecordList;
    }

    public int getAttendanceCount() {
        return attendanceCount;
    }

    public int getMissingCount() {
        return missingCount;
    }

    public int getTotalAttendanceCount() {
        return totalAttendanceCount;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getWorkingHoursCount() {
        return workingHoursCount;
    }

    public void setAbsenceCount(int absenceCount) {
        this.absenceCount = absenceCount;
    }

    public void setAbsenceRecordList(List<String> absenceRecordList) {
        this.absenceRecordList = absenceRecordList;
    }

    public void setAttendanceCount(int attendanceCount) {
        this.attendanceCount = attendanceCount;
    }

    public void setMissingCount(int missingCount) {
        this.missingCount = missingCount;
    }

    public void setTotalAttendanceCount(int totalAttendanceCount) {
        this.totalAttendanceCount = totalAttendanceCount;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWorkingHoursCount(int workingHoursCount) {
        this.workingHoursCount = workingHoursCount;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.totalAttendanceCount);
        dest.writeInt(this.userId);
        dest.writeInt(this.workingHoursCount);
        dest.writeString(this.userName);
        dest.writeInt(this.attendanceCount);
        dest.writeInt(this.missingCount);
        dest.writeInt(this.absenceCount);
        dest.writeStringList(this.absenceRecordList);
    }

    public AttendanceTeacherMonthBean() {
    }

    /**
     * Reads in the same order writeToParcel writes: three ints, the name, three more ints, then
     * the list; a new field has to go in at the same position in both methods.
     */
    protected AttendanceTeacherMonthBean(Parcel in) {
        this.totalAttendanceCount = in.readInt();
        this.userId = in.readInt();
        this.workingHoursCount = in.readInt();
        this.userName = in.readString();
        this.attendanceCount = in.readInt();
        this.missingCount = in.readInt();
        this.absenceCount = in.readInt();
        this.absenceRecordList = in.createStringArrayList();
    }

    public static final Parcelable.Creator<AttendanceTeacherMonthBean> CREATOR = new Parcelable.Creator<AttendanceTeacherMonthBean>() {
        @Override
        public AttendanceTeacherMonthBean createFromParcel(Parcel source) {
            return new AttendanceTeacherMonthBean(source);
        }

        @Override
        public AttendanceTeacherMonthBean[] newArray(int size) {
            return new AttendanceTeacherMonthBean[size];
        }
    };
}

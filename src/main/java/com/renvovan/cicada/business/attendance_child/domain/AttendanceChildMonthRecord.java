/*
 * Carries one class's monthly attendance figures: counts and percentages for normal attendance,
 * absence, personal leave and sick leave, plus a total. Instances are built from JSON through
 * objectFromData or moved through an Android Parcel. Parcel transfer uses the Parcel constructor
 * and writeToParcel, which must read and write the twelve fields in the same order.
 */
package com.renvovan.cicada.business.attendance_child.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class AttendanceChildMonthRecord implements Parcelable{

    private int absenceNum;
    /**
     * The percentage fields are stored as received; nothing in this class computes them from the
     * counts or from total.
     */
    private float absencePer;
    private int classId;
    private String className;
    private String classShortName;
    private int normalNum;
    private float normalPer;
    private int personalLeave;
    private float personalPer;
    private int sickLeave;
    private float sickPer;
    private int total;


    public static AttendanceChildMonthRecord objectFromData(String str) {

        return new Gson().fromJson(str, AttendanceChildMonthRecord.class);
    }

    /**
     * Declared explicitly because adding the Parcel constructor removes Java's implicit
     * no-argument constructor.
     */
    public AttendanceChildMonthRecord() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: int, float, int, two
     * strings, then three int-float pairs and a final int. Changing the order on one side only
     * shifts every later value, for example a float read where an int was written.
     */
    protected AttendanceChildMonthRecord(Parcel in) {
        absenceNum = in.readInt();
        absencePer = in.readFloat();
        classId = in.readInt();
        className = in.readString();
        classShortName = in.readString();
        normalNum = in.readInt();
        normalPer = in.readFloat();
        personalLeave = in.readInt();
        personalPer = in.readFloat();
        sickLeave = in.readInt();
        sickPer = in.readFloat();
        total = in.readInt();
    }

    /**
     * Android's Parcelable contract looks up this public static field named CREATOR to rebuild
     * instances and arrays from a Parcel.
     */
    public static final Creator<AttendanceChildMonthRecord> CREATOR = new Creator<AttendanceChildMonthRecord>() {
        @Override
        public AttendanceChildMonthRecord createFromParcel(Parcel in) {
            return new AttendanceChildMonthRecord(in);
        }

        @Override
        public AttendanceChildMonthRecord[] newArray(int size) {
            return new AttendanceChildMonthRecord[size];
        }
    };

    public int getAbsenceNum() {
        return absenceNum;
    }

    public float getAbsencePer() {
        return absencePer;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getClassShortName() {
        return classShortName;
    }

    public int getNormalNum() {
        return normalNum;
    }

    public float getNormalPer() {
        return normalPer;
    }

    public int getPersonalLeave() {
        return personalLeave;
    }

    public float getPersonalPer() {
        return personalPer;
    }

    public int getSickLeave() {
        return sickLeave;
    }

    public float getSickPer() {
        return sickPer;
    }

    public int getTotal() {
        return total;
    }

    public void setAbsenceNum(int absenceNum) {
        this.absenceNum = absenceNum;
    }

    public void setAbsencePer(float absencePer) {
        this.absencePer = absencePer;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassShortName(String classShortName) {
        this.classShortName = classShortName;
    }

    public void setNormalNum(int normalNum) {
        this.normalNum = normalNum;
    }

    public void setNormalPer(float normalPer) {
        this.normalPer = normalPer;
    }

    public void setPersonalLeave(int personalLeave) {
        this.personalLeave = personalLeave;
    }

    public void setPersonalPer(float personalPer) {
        this.personalPer = personalPer;
    }

    public void setSickLeave(int sickLeave) {
        this.sickLeave = sickLeave;
    }

    public void setSickPer(float sickPer) {
        this.sickPer = sickPer;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(absenceNum);
        dest.writeFloat(absencePer);
        dest.writeInt(classId);
        // writeString accepts null and readString then returns null, so missing names survive the
        // round trip.
        dest.writeString(className);
        dest.writeString(classShortName);
        dest.writeInt(normalNum);
        dest.writeFloat(normalPer);
        dest.writeInt(personalLeave);
        dest.writeFloat(personalPer);
        dest.writeInt(sickLeave);
        dest.writeFloat(sickPer);
        dest.writeInt(total);
    }
}

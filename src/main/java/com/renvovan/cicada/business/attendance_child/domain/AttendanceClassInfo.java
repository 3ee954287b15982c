/*
 * Describes one class as returned by getUserClassInfosBySchoolId, with an id and class, custom and
 * grade names. getFinalClassName composes the display label from those names. The four fields
 * cross a Parcel in a fixed order.
 */
package com.renvovan.cicada.business.attendance_child.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 考勤班级
 */

public class AttendanceClassInfo implements Parcelable {

    private long classId;
    private String className;
    private String customName;
    private String gradeName;


    public AttendanceClassInfo() {
    }

    public long getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getCustomName() {
        return customName;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Builds the label and also writes back into the fields. When className or gradeName is
     * non-empty, a null one becomes "", and an empty customName becomes "". After a call, getters
     * and a later parcel may therefore see "" where null was.
     */
    public String getFinalClassName(){
        String extra = "";

        // 前面加上自定义名称
        if (!TextUtils.isEmpty(className) || !TextUtils.isEmpty(gradeName)) {

            if (gradeName == null) {
                gradeName = "";
            }

            if (className == null) {
                className = "";
            }

            // For customName "Stars", gradeName "Senior" and className "Class 2", this gives
            // "(SeniorClass 2)", and the method returns "Stars(SeniorClass 2)".
            extra = "(" + gradeName + className + ")";
        }

        // Without a custom name, the bracketed text is replaced, so the result is gradeName then
        // className with no brackets, e.g. "SeniorClass 2". With all three names empty, the result
        // is "".
        if (TextUtils.isEmpty(customName)) {
            customName = "";

            // 没有自定义班级名称默认显示为gradeName　＋ className
            extra = (gradeName == null ? "" : gradeName) + (className == null ? "" : className);

        }

        return customName + extra ;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    /**
     * classId, className, customName and gradeName cross the parcel, in this order.
     */
    protected AttendanceClassInfo(Parcel in) {
        classId = in.readLong();
        className = in.readString();
        customName = in.readString();
        gradeName = in.readString();
    }

    public static final Creator<AttendanceClassInfo> CREATOR = new Creator<AttendanceClassInfo>() {
        @Override
        public AttendanceClassInfo createFromParcel(Parcel in) {
            return new AttendanceClassInfo(in);
        }

        @Override
        public AttendanceClassInfo[] newArray(int size) {
            return new AttendanceClassInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeLong(classId);
        parcel.writeString(className);
        parcel.writeString(customName);
        parcel.writeString(gradeName);

    }
}

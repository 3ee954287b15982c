/*
 * Holds one class's row in the school attendance statistics: its id, names, required and recorded
 * counts and a holiday flag. getFinalClassName builds the label for the class from the stored
 * names.
 */
package com.renvovan.cicada.business.attendance_child.domain;

import android.text.TextUtils;

/**
 * 学校出勤统计班级
 *
 */

public class AttendanceChildInfo {

    /**
     * 是否是放假日
     */
    private boolean holiday = false;

    private long classId;
    private int requiredNum;   // 必报人数
    private String className;
    private int attendanceNum; // 记录人数
    private String customName; // 自定义班级名称
    private String finalClassName;

    /**
     * Computes the label on every call from customName and className rather than returning a
     * stored value. For example, customName "Sunflower" and className "Class 1" give
     * "Sunflower(Class 1)". A null or empty customName gives className alone, which is null if
     * className is null.
     */
    public String getFinalClassName() {
        if(TextUtils.isEmpty(customName)) {
            return className;
        }

        return customName + "(" + className + ")";
    }

    public void setFinalClassName(String finalClassName) {
        this.finalClassName = finalClassName;
    }

    public int getAttendanceNum() {
        return attendanceNum;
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

    public int getRequiredNum() {
        return requiredNum;
    }

    public boolean isHoliday() {
        return holiday;
    }

    public void setAttendanceNum(int attendanceNum) {
        this.attendanceNum = attendanceNum;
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

    public void setHoliday(boolean holiday) {
        this.holiday = holiday;
    }

    public void setRequiredNum(int requiredNum) {
        this.requiredNum = requiredNum;
    }

}

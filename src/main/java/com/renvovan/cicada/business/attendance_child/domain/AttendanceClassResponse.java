/*
 * Models the reply for one class's attendance: class-wide counts in classInfo, a list of
 * AttendanceInfo entries and a holiday flag. Both getClassAttendanceList and updateChildAttendance
 * decode into it.
 */
package com.renvovan.cicada.business.attendance_child.domain;

import java.util.List;

/**
 * 班级全部宝宝出勤状态返回
 */

public class AttendanceClassResponse {

    private AttendanceStatistics classInfo; // 全宝宝考勤信息
    private List<AttendanceInfo> attendanceInfo; // 单个宝宝
    private boolean isHoliday; // 是否是放假日

    public List<AttendanceInfo> getAttendanceInfo() {
        return attendanceInfo;
    }

    public AttendanceStatistics getClassInfo() {
        return classInfo;
    }

    public boolean isHoliday() {
        return isHoliday;
    }

    public void setAttendanceInfo(List<AttendanceInfo> attendanceInfo) {
        this.attendanceInfo = attendanceInfo;
    }

    public void setClassInfo(AttendanceStatistics classInfo) {
        this.classInfo = classInfo;
    }

    /**
     * The setter is named setHoliday but writes the isHoliday field that isHoliday() returns.
     */
    public void setHoliday(boolean holiday) {
        isHoliday = holiday;
    }


}

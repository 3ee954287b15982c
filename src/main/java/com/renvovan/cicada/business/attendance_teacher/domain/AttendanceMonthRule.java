/*
 * Carries the attendanceType returned by getAttendanceMonthRule; the presenter hands it to
 * showMode.
 */
package com.renvovan.cicada.business.attendance_teacher.domain;

/**
 * 月考勤规则
 */

public class AttendanceMonthRule {
    private int attendanceType;

    public int getAttendanceType() {
        return attendanceType;
    }

    public void setAttendanceType(int attendanceType) {
        this.attendanceType = attendanceType;
    }
}

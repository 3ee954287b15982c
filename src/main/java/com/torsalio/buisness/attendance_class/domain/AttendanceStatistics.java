/*
 * Serializable holder for three attendance counts: required, attended and not attended. Nothing
 * here ties them together, so requiredNum need not equal attendanceNum plus unAttendanceNum.
 */
package com.torsalio.buisness.attendance_class.domain;

import java.io.Serializable;

public class AttendanceStatistics implements Serializable {
    private int requiredNum;
    private int attendanceNum;
    private int unAttendanceNum;

    public AttendanceStatistics(){}

    /**
     * Arguments are required, attended and not attended in that order; for example (30, 28, 2).
     */
    public AttendanceStatistics(int requiredNum,int attendanceNum,int unAttendanceNum){
        this.requiredNum = requiredNum;
        this.attendanceNum = attendanceNum;
        this.unAttendanceNum = unAttendanceNum;
    }

    public int getRequiredNum() {
        return requiredNum;
    }

    public void setRequiredNum(int requiredNum) {
        this.requiredNum = requiredNum;
    }

    public int getAttendanceNum() {
        return attendanceNum;
    }

    public void setAttendanceNum(int attendanceNum) {
        this.attendanceNum = attendanceNum;
    }

    public int getUnAttendanceNum() {
        return unAttendanceNum;
    }

    public void setUnAttendanceNum(int unAttendanceNum) {
        this.unAttendanceNum = unAttendanceNum;
    }
}

/*
 * Holds one class's attendance counts for required, normal and unrecorded children. It is
 * Serializable, like AttendanceInfo, so it can be written with Java object serialization.
 */
package com.renvovan.cicada.business.attendance_child.domain;

import java.io.Serializable;

/**
 * 班级宝宝出勤统计
 *
 */

public class AttendanceStatistics implements Serializable{

    private int requiredNum; // 应到人数
    private int attendanceNum;  // 正常出勤人数
    private int unAttendanceNum; // 未考勤人数

    /**
     * Kept so an instance can be created without arguments now that the three-count constructor
     * exists.
     */
    public AttendanceStatistics() {
    }

    /**
     * Stores the three counts as given; it does not check that attendanceNum plus unAttendanceNum
     * fits within requiredNum.
     */
    public AttendanceStatistics(int requiredNum, int attendanceNum, int unAttendanceNum) {
        this.requiredNum = requiredNum;
        this.attendanceNum = attendanceNum;
        this.unAttendanceNum = unAttendanceNum;
    }

    public int getAttendanceNum() {
        return attendanceNum;
    }

    public int getRequiredNum() {
        return requiredNum;
    }

    public int getUnAttendanceNum() {
        return unAttendanceNum;
    }

    public void setAttendanceNum(int attendanceNum) {
        this.attendanceNum = attendanceNum;
    }

    public void setRequiredNum(int requiredNum) {
        this.requiredNum = requiredNum;
    }

    public void setUnAttendanceNum(int unAttendanceNum) {
        this.unAttendanceNum = unAttendanceNum;
    }
}

/*
 * Holds school-wide attendance totals and a list of per-class AttendanceChildInfo rows, as
 * returned by getSchoolAttendance.
 */
package com.renvovan.cicada.business.attendance_child.domain;

import java.util.List;

/**
 * 出勤统计
 *
 */

public class AttendanceChildStatistics {

    private int attendanceNumCounts; // 出勤总人数
    private int requiredNumCounts;   // 必到人数
    /**
     * The two totals are stored separately; nothing here recomputes them or checks them against
     * the sums of the rows' requiredNum and attendanceNum.
     */
    private List<AttendanceChildInfo> schoolAttendanceList;

    public int getAttendanceNumCounts() {
        return attendanceNumCounts;
    }

    public int getRequiredNumCounts() {
        return requiredNumCounts;
    }

    public List<AttendanceChildInfo> getSchoolAttendanceList() {
        return schoolAttendanceList;
    }

    public void setAttendanceNumCounts(int attendanceNumCounts) {
        this.attendanceNumCounts = attendanceNumCounts;
    }

    public void setRequiredNumCounts(int requiredNumCounts) {
        this.requiredNumCounts = requiredNumCounts;
    }

    public void setSchoolAttendanceList(List<AttendanceChildInfo> schoolAttendanceList) {
        this.schoolAttendanceList = schoolAttendanceList;
    }
}

/*
 * Holds a school-wide attendance summary: the summed counted and required numbers plus the
 * per-class entries. It is filled through setters and read by the activity to build its list and
 * its total row.
 */
package com.torsalio.buisness.attendance_child.domain;

import java.util.List;

/**
 * 班级青点人数,应到人数的统计类
 */
public class AttendanceChildStatistics {
    private int attendanceNumCounts; // 青点人数总和
    private int requiredNumCounts; // 应到人数总和
    /**
     * May be empty; the activity appends a total row only when this list has entries.
     */
    private List<AttendanceChildInfo> schoolAttendanceList; // 各班青点对象列表

    public int getAttendanceNumCounts() {
        return attendanceNumCounts;
    }

    public void setAttendanceNumCounts(int attendanceNumCounts) {
        this.attendanceNumCounts = attendanceNumCounts;
    }

    public int getRequiredNumCounts() {
        return requiredNumCounts;
    }

    public void setRequiredNumCounts(int requiredNumCounts) {
        this.requiredNumCounts = requiredNumCounts;
    }

    public List<AttendanceChildInfo> getSchoolAttendanceList() {
        return schoolAttendanceList;
    }

    public void setSchoolAttendanceList(List<AttendanceChildInfo> schoolAttendanceList) {
        this.schoolAttendanceList = schoolAttendanceList;
    }
}

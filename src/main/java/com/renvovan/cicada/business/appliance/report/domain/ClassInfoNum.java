/*
 * Holds a class's required, attended and unattended head counts as boxed Integers; ChildCardRecord
 * carries it as its classInfo.
 */
package com.renvovan.cicada.business.appliance.report.domain;

/***
 * 班级考勤人数
 *
 */
public class ClassInfoNum {
    private Integer attendanceNum;
    private Integer requiredNum;
    /**
     * Set on its own, with no link to requiredNum minus attendanceNum; for example, 30 required
     * and 28 attended need not produce 2 here.
     */
    private Integer unAttendanceNum;

    public Integer getAttendanceNum() {
        return attendanceNum;
    }

    public Integer getRequiredNum() {
        return requiredNum;
    }

    public Integer getUnAttendanceNum() {
        return unAttendanceNum;
    }

    public void setAttendanceNum(Integer attendanceNum) {
        this.attendanceNum = attendanceNum;
    }

    public void setRequiredNum(Integer requiredNum) {
        this.requiredNum = requiredNum;
    }

    public void setUnAttendanceNum(Integer unAttendanceNum) {
        this.unAttendanceNum = unAttendanceNum;
    }
}

/*
 * Holds one period's teacher attendance summary from the teachersReport endpoint. It has counts
 * for expected, normal, on-leave and not-signed-in teachers, two rates and an attendance type
 * code. The presenter passes the object to the view whole when it is not null.
 */
package com.renvovan.cicada.business.StatisticalAnalysis.domain;

public class TeacherAttandanceData {

    //正常人数
    private int nomarCount;
    //应出勤老师数量
    private int attendanceCount;
    //请假老师数量
    private int absenceCount;
    //未签到老师数量
    private int missingCount;
    //正常出勤率
    private float attendancePer;
    //请假率
    private float absencePer;

    /**
     * An integer code whose values are given no meaning in this class. It is only stored and
     * returned.
     */
    private int attendanceType;

    public int getAbsenceCount() {
        return absenceCount;
    }

    public float getAbsencePer() {
        return absencePer;
    }

    public int getAttendanceCount() {
        return attendanceCount;
    }

    public float getAttendancePer() {
        return attendancePer;
    }

    public int getAttendanceType() {
        return attendanceType;
    }

    public int getMissingCount() {
        return missingCount;
    }

    public int getNomarCount() {
        return nomarCount;
    }


    public void setAbsenceCount(int absenceCount) {
        this.absenceCount = absenceCount;
    }

    public void setAbsencePer(float absencePer) {
        this.absencePer = absencePer;
    }

    public void setAttendanceCount(int attendanceCount) {
        this.attendanceCount = attendanceCount;
    }

    public void setAttendancePer(float attendancePer) {
        this.attendancePer = attendancePer;
    }

    public void setAttendanceType(int attendanceType) {
        this.attendanceType = attendanceType;
    }

    public void setMissingCount(int missingCount) {
        this.missingCount = missingCount;
    }

    public void setNomarCount(int nomarCount) {
        this.nomarCount = nomarCount;
    }
}

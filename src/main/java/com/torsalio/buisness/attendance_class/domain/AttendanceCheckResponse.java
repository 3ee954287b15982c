/*
 * Holds the result of an attendance check: the first attendance time as a long, an operation date
 * as a String, a status code and the operator's name, each behind a plain getter and setter.
 */
package com.torsalio.buisness.attendance_class.domain;

public class AttendanceCheckResponse {
    //首次考勤时间（考勤成功时）
    private long attendanceDate;
    /**
     * Unlike attendanceDate, this date is kept as a String.
     */
    private String opearteDate;
    //考勤状态
    private long attendanceStatus;
    //考勤成功人姓名
    private String operateName;

    public String getOperateName() {
        return operateName;
    }

    public void setOperateName(String operateName) {
        this.operateName = operateName;
    }

    public long getAttendanceDate() {
        return attendanceDate;
    }

    public void setAttendanceDate(long attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    /**
     * Here the status is a long, whereas AttendanceInfo stores it as an int.
     */
    public long getAttendanceStatus() {
        return attendanceStatus;
    }

    public void setAttendanceStatus(long attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    public String getOpearteDate() {
        return opearteDate;
    }

    public void setOpearteDate(String opearteDate) {
        this.opearteDate = opearteDate;
    }
}

/*
 * Holds one user's attendance summary as plain mutable properties: several Integer counters, two
 * String arrays of record entries, and the user's id and name. Every getter returns its field as
 * stored and every setter overwrites it without checks. Any counter stays null until it is set,
 * and nothing ties the counters together; for example, attendanceCount and absenceCount are never
 * checked against totalAttendanceCount.
 */
package com.renvovan.cicada.business.appliance.report.domain;

/**
 * 出勤详情
 *
 */
public class CardRecordDetailInfo {
    /**
     * 缺勤
     */
    private Integer absenceCount;
    /**
     * The array is stored and returned by reference, so a caller who changes it after calling
     * setAbsenceRecordList or getAbsenceRecordList changes what this object holds.
     */
    private String[] absenceRecordList;
    /**
     * 出勤
     */
    private Integer  attendanceCount;
    /**
     * 考勤类型
     */
    private Integer attendanceType;

    /**
     * Like every counter here, this is a boxed Integer that is null until set, so code that
     * unboxes it into an int must check for null first.
     */
    private Integer exceptionDayListCount;

    /**
     * Only the count is kept; this class has no field holding the late entries themselves.
     */
    private Integer isLateListCount;

    private Integer isLeaveListCount;
    /**
     * 缺卡：出勤时只打了一次卡
     */
    private Integer missingCount;

    /**
     * Not computed from the other counters; the getter returns exactly the value the setter
     * received.
     */
    private Integer totalAttendanceCount;

    /**
     * A boxed Long, so it can be null when no user has been assigned.
     */
    private Long userId;
    private String userName;

    private Integer workingHoursCount;
    /**
     * Shared by reference in the same way as absenceRecordList.
     */
    private String[] workingHoursRecordList;

    public Integer getAbsenceCount() {
        return absenceCount;
    }

    public String[] getAbsenceRecordList() {
        return absenceRecordList;
    }

    public Integer getAttendanceCount() {
        return attendanceCount;
    }

    public Integer getAttendanceType() {
        return attendanceType;
    }

    public Integer getExceptionDayListCount() {
        return exceptionDayListCount;
    }

    public Integer getIsLateListCount() {
        return isLateListCount;
    }

    public Integer getIsLeaveListCount() {
        return isLeaveListCount;
    }

    public Integer getMissingCount() {
        return missingCount;
    }

    public Integer getTotalAttendanceCount() {
        return totalAttendanceCount;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public Integer getWorkingHoursCount() {
        return workingHoursCount;
    }

    public String[] getWorkingHoursRecordList() {
        return workingHoursRecordList;
    }

    public void setAbsenceCount(Integer absenceCount) {
        this.absenceCount = absenceCount;
    }

    public void setAbsenceRecordList(String[] absenceRecordList) {
        this.absenceRecordList = absenceRecordList;
    }

    public void setAttendanceCount(Integer attendanceCount) {
        this.attendanceCount = attendanceCount;
    }

    public void setAttendanceType(Integer attendanceType) {
        this.attendanceType = attendanceType;
    }

    public void setExceptionDayListCount(Integer exceptionDayListCount) {
        this.exceptionDayListCount = exceptionDayListCount;
    }

    public void setIsLateListCount(Integer isLateListCount) {
        this.isLateListCount = isLateListCount;
    }

    public void setIsLeaveListCount(Integer isLeaveListCount) {
        this.isLeaveListCount = isLeaveListCount;
    }

    public void setMissingCount(Integer missingCount) {
        this.missingCount = missingCount;
    }

    public void setTotalAttendanceCount(Integer totalAttendanceCount) {
        this.totalAttendanceCount = totalAttendanceCount;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWorkingHoursCount(Integer workingHoursCount) {
        this.workingHoursCount = workingHoursCount;
    }

    public void setWorkingHoursRecordList(String[] workingHoursRecordList) {
        this.workingHoursRecordList = workingHoursRecordList;
    }
}

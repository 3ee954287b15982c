/*
 * Holds a month audit setting for a class within a school, as returned by queryMonthAuditSetting.
 * Every field is boxed, so values missing from the reply stay null.
 */
package com.renvovan.cicada.business.attendance_child.domain;

/**
 * 审核考勤开关
 */

public class AttendanceMonthAuditSetting {

    private Long id;
    private Long classId;
    private Long schoolId;
    private Long auditDate;
    /**
     * Check for null or compare with equals, because unboxing a null state throws
     * NullPointerException.
     */
    private Integer state;

    public Long getAuditDate() {
        return auditDate;
    }

    public Long getClassId() {
        return classId;
    }

    public Long getId() {
        return id;
    }

    public Long getSchoolId() {
        return schoolId;
    }

    public Integer getState() {
        return state;
    }

    public void setAuditDate(Long auditDate) {
        this.auditDate = auditDate;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}

/*
 * Holds one child's attendance state in a class list: id, name, icon, a numeric status, an
 * operator name, a date string and a card-record flag. It implements Serializable, so it can be
 * written with Java object serialization.
 */
package com.renvovan.cicada.business.attendance_child.domain;

import java.io.Serializable;

/**
 * 查询班级内考勤情况
 *
 */

public class AttendanceInfo implements Serializable{

    private String childName;
    /**
     * Boxed, so it is null when absent; unboxing a null value to long throws NullPointerException.
     */
    private Long childId;
    private String childIcon;

    /**
     * Defaults to 0 when not set; this class does not define what the status codes mean.
     */
    private int attendanceStatus;

    private String opearteDate;
    private String operateName;
    private boolean ifHasCardRecord; // 是否有刷卡记录


    public AttendanceInfo() {
    }

    /**
     * Sets only childId, childName and childIcon; the status stays 0, ifHasCardRecord stays false
     * and the operator fields stay null.
     */
    public AttendanceInfo(Long childId, String childName, String childIcon) {
        this.childId = childId;
        this.childName = childName;
        this.childIcon = childIcon;
    }

    public int getAttendanceStatus() {
        return attendanceStatus;
    }

    public String getChildIcon() {
        return childIcon;
    }

    public Long getChildId() {
        return childId;
    }

    public String getChildName() {
        return childName;
    }

    public String getOpearteDate() {
        return opearteDate;
    }

    public String getOperateName() {
        return operateName;
    }

    public void setAttendanceStatus(int attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    public void setChildIcon(String childIcon) {
        this.childIcon = childIcon;
    }

    public void setChildId(Long childId) {
        this.childId = childId;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setOpearteDate(String opearteDate) {
        this.opearteDate = opearteDate;
    }

    public void setOperateName(String operateName) {
        this.operateName = operateName;
    }

    public void setIfHasCardRecord(boolean ifHasCardRecord) {
        this.ifHasCardRecord = ifHasCardRecord;
    }

    public boolean isIfHasCardRecord() {
        return ifHasCardRecord;
    }
}

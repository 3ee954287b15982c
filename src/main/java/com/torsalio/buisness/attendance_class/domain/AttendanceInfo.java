/*
 * Serializable per-child attendance row: id, name, icon, status code, a card-record flag, and the
 * operator name and date. The no-arg constructor leaves every field at its default. The
 * three-argument constructor sets only id, name and icon, so attendanceStatus stays 0,
 * ifHasCardRecord stays false, and operateName and opearteDate stay null until set.
 */
package com.torsalio.buisness.attendance_class.domain;

import java.io.Serializable;

public class AttendanceInfo implements Serializable {
    /**
     * childId is a boxed Long and can be null, for example after the no-arg constructor.
     */
    private Long childId;

    private String childName;

    //考勤状态
    private int attendanceStatus;

    private String childIcon;

    private boolean ifHasCardRecord;

    private String operateName;

    private String opearteDate;
    public AttendanceInfo(){}
    /**
     * Argument order is id, name, icon; for example (5L, "A", url) leaves the status at 0.
     */
    public AttendanceInfo(Long childId, String childName,String childIcon){
        this.childId = childId;
        this.childName = childName;
        this.childIcon = childIcon;
    }

    public int getAttendanceStatus() {
        return attendanceStatus;
    }

    public void setAttendanceStatus(int attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    public Long getChildId() {
        return childId;
    }

    public void setChildId(Long childId) {
        this.childId = childId;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getChildIcon() {
        return childIcon;
    }

    public void setChildIcon(String childIcon) {
        this.childIcon = childIcon;
    }

    /**
     * The boolean getter takes the "is" prefix in front of the field name, giving
     * isIfHasCardRecord.
     */
    public boolean isIfHasCardRecord() {
        return ifHasCardRecord;
    }

    public void setIfHasCardRecord(boolean ifHasCardRecord) {
        this.ifHasCardRecord = ifHasCardRecord;
    }

    public String getOperateName() {
        return operateName;
    }

    public void setOperateName(String operateName) {
        this.operateName = operateName;
    }

    public String getOpearteDate() {
        return opearteDate;
    }

    public void setOpearteDate(String opearteDate) {
        this.opearteDate = opearteDate;
    }
}

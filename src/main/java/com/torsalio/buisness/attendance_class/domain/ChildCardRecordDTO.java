/*
 * Serializable record of one child's card attendance: child id, name, child and user icons,
 * status, operation time as a String, and operator name. The four-argument constructor sets only
 * the id, name and icon fields. Status stays 0, and opearteDate and operateName stay null, until
 * their setters are called.
 */
package com.torsalio.buisness.attendance_class.domain;

import java.io.Serializable;

public class ChildCardRecordDTO implements Serializable {

    /**
     * A primitive long, so it defaults to 0 rather than null, unlike AttendanceInfo's boxed
     * childId.
     */
    private long chilIdId;

    private String childName;

    //头像
    private String childIcon;

    /**
     * Kept apart from childIcon; the constructor takes childIcon first and userIcon last.
     */
    private String userIcon;

    //考勤状态
    private int attendanceStatus;
    //考勤时间
    private String opearteDate;
    //操作名称
    private String operateName;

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

    public ChildCardRecordDTO(){}

    /**
     * For example, (7L, "B", iconA, iconB) puts iconA in childIcon and iconB in userIcon.
     */
    public ChildCardRecordDTO(long chilIdId, String childName, String childIcon,String userIcon){
        this.chilIdId = chilIdId;
        this.childName = childName;
        this.childIcon = childIcon;
        this.userIcon = userIcon;
    }

    public long getChilIdId() {
        return chilIdId;
    }

    public void setChilIdId(long chilIdId) {
        this.chilIdId = chilIdId;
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

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public int getAttendanceStatus() {
        return attendanceStatus;
    }

    public void setAttendanceStatus(int attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }
}

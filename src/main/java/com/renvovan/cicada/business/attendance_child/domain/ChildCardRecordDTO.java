/*
 * Holds one card record for a child: the child's id, name and icon, an operator name and icon, a
 * date string and a numeric status. It is Serializable and is the element type that
 * getChildCardRecord returns.
 */
package com.renvovan.cicada.business.attendance_child.domain;

import java.io.Serializable;

/**
 * 宝宝刷卡记录
 */

public class ChildCardRecordDTO implements Serializable {

    /**
     * A primitive long, so a missing id reads as 0 rather than null, unlike AttendanceInfo's
     * childId.
     */
    private long chilIdId;
    private String childName;
    private String childIcon;
    private String operateName;
    private String userIcon;
    /**
     * Kept as the raw string; nothing here parses or formats it.
     */
    private String opearteDate;
    private int attendanceStatus;


    public ChildCardRecordDTO() {
    }

    /**
     * Fills only the id, the child name and the two icons; operateName and opearteDate stay null
     * and attendanceStatus stays 0.
     */
    public ChildCardRecordDTO(long chilIdId, String childName, String childIcon, String userIcon) {
        this.chilIdId = chilIdId;
        this.childName = childName;
        this.childIcon = childIcon;
        this.userIcon = userIcon;
    }

    public int getAttendanceStatus() {
        return attendanceStatus;
    }

    public long getChilIdId() {
        return chilIdId;
    }

    public String getChildIcon() {
        return childIcon;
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

    public String getUserIcon() {
        return userIcon;
    }

    public void setAttendanceStatus(int attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    public void setChilIdId(long chilIdId) {
        this.chilIdId = chilIdId;
    }

    public void setChildIcon(String childIcon) {
        this.childIcon = childIcon;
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

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }
}

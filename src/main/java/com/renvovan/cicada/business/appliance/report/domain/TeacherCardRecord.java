/*
 * Groups a teacher's name and icon string with that teacher's list of CardRecordStatus entries;
 * TeacherAttendanceView.showTeacherRecords receives these objects in a list.
 */
package com.renvovan.cicada.business.appliance.report.domain;

import java.util.List;

/**
 * 老师考勤记录
 *
 */
public class TeacherCardRecord {

    /**
     * Kept by reference and null until setList is called.
     */
    private List<CardRecordStatus> list;
    private String userIcon;

    private String userName;

    public List<CardRecordStatus> getList() {
        return list;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setList(List<CardRecordStatus> list) {
        this.list = list;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

/*
 * Plain data holder for one staff member's sign-in state, filled from JSON replies such as the
 * queryTeacherDetailBySchoolId list and the updateTeacherRecordState result. Its getters and
 * setters only read and write fields; no value is checked or derived here.
 */
package com.renvovan.cicada.business.attendance_teacher.domain;

/**
 * 老师签到信息
 */
public class AttendanceTeacher {

    private boolean allowModify;
    /**
     * Starts true, so when Gson builds the object through the default constructor and the reply
     * omits this key, the teacher counts as attended; the other booleans start false.
     */
    private boolean attendance = true;
    private boolean hasChild;
    private String opearteDate;
    private String operateDes;
    private long requestDate;
    private String state;
    private String userIcon;
    /**
     * Stored as a long, while AttendanceTeacherMonthBean keeps its userId as an int, so moving an
     * id between the two needs an explicit conversion.
     */
    private long userId;
    private String userName;
    private String userPic;

    public String getOpearteDate() {
        return opearteDate;
    }

    public String getOperateDes() {
        return operateDes;
    }

    public long getRequestDate() {
        return requestDate;
    }

    public String getState() {
        return state;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPic() {
        return userPic;
    }

    public boolean isAllowModify() {
        return allowModify;
    }

    public boolean isAttendance() {
        return attendance;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public void setAllowModify(boolean allowModify) {
        this.allowModify = allowModify;
    }

    public void setAttendance(boolean attendance) {
        this.attendance = attendance;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public void setOpearteDate(String opearteDate) {
        this.opearteDate = opearteDate;
    }

    public void setOperateDes(String operateDes) {
        this.operateDes = operateDes;
    }

    public void setRequestDate(long requestDate) {
        this.requestDate = requestDate;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }
}

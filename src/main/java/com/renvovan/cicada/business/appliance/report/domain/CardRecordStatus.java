/*
 * Holds one user's attendance status entry: whether it may be modified, an operation date and
 * description, a request timestamp, a state string, and the user's id and name. All accessors read
 * or write their field directly, with no validation.
 */
package com.renvovan.cicada.business.appliance.report.domain;

/**
 * 考勤状态
 *
 */
public class CardRecordStatus {

    /**
     * Because this is a primitive boolean, it is false until setAllowModify is called, while every
     * other field here starts as null.
     */
    private boolean allowModify;
    private String opearteDate;
    private String operateDes;
    private Long requestDate;
    /**
     * 员工状态
     */
    private String state;
    private Long userId;
    private String userName;

    public boolean isAllowModify() {
        return allowModify;
    }

    public String getOpearteDate() {
        return opearteDate;
    }

    public String getOperateDes() {
        return operateDes;
    }

    public Long getRequestDate() {
        return requestDate;
    }

    public String getState() {
        return state;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAllowModify(boolean allowModify) {
        this.allowModify = allowModify;
    }

    public void setOpearteDate(String opearteDate) {
        this.opearteDate = opearteDate;
    }

    public void setOperateDes(String operateDes) {
        this.operateDes = operateDes;
    }

    public void setRequestDate(Long requestDate) {
        this.requestDate = requestDate;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

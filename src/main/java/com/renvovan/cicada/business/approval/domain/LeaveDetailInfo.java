/*
 * Holds one leave entry: the submitter's id, name and icon, the approver's id and name, start, end
 * and approval times as Long values, an hour count, a type code with its text, free content and an
 * approval status code. ApprovalDetailView.showLeaveDetail takes this type, but
 * ApprovalDetailFragment's version of that method is empty, so the fragment displays none of these
 * fields.
 */
package com.renvovan.cicada.business.approval.domain;

public class LeaveDetailInfo {

    /**
     * Every field is a boxed type, so it stays null until its setter runs and must be checked
     * before it is unboxed into an int or long.
     */
    private Integer approveStatus;
    private Long approveTime;
    private Long approverId;
    private String approverName;
    /**
     * No setter relates endTime to startTime or approveTime; any Long values are stored as given.
     */
    private Long endTime;
    private String leaveContent;
    /**
     * An Integer, so only whole numbers can be held here.
     */
    private Integer leaveHour;
    /**
     * leaveTypeCode and leaveTypeStr are set separately, and nothing keeps them in agreement.
     */
    private Integer leaveTypeCode;
    private String leaveTypeStr;
    private Long startTime;
    private String submitUserIcon;
    private Long submitUserId;
    private String submitUserName;

    public Integer getApproveStatus() {
        return approveStatus;
    }

    public Long getApproveTime() {
        return approveTime;
    }

    public Long getApproverId() {
        return approverId;
    }

    public String getApproverName() {
        return approverName;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getLeaveContent() {
        return leaveContent;
    }

    public Integer getLeaveHour() {
        return leaveHour;
    }

    public Integer getLeaveTypeCode() {
        return leaveTypeCode;
    }

    public String getLeaveTypeStr() {
        return leaveTypeStr;
    }

    public Long getStartTime() {
        return startTime;
    }

    public String getSubmitUserIcon() {
        return submitUserIcon;
    }

    public Long getSubmitUserId() {
        return submitUserId;
    }

    public String getSubmitUserName() {
        return submitUserName;
    }

    public void setApproveStatus(Integer approveStatus) {
        this.approveStatus = approveStatus;
    }

    public void setApproveTime(Long approveTime) {
        this.approveTime = approveTime;
    }

    public void setApproverId(Long approverId) {
        this.approverId = approverId;
    }

    public void setApproverName(String approverName) {
        this.approverName = approverName;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setLeaveContent(String leaveContent) {
        this.leaveContent = leaveContent;
    }

    public void setLeaveHour(Integer leaveHour) {
        this.leaveHour = leaveHour;
    }

    public void setLeaveTypeCode(Integer leaveTypeCode) {
        this.leaveTypeCode = leaveTypeCode;
    }

    public void setLeaveTypeStr(String leaveTypeStr) {
        this.leaveTypeStr = leaveTypeStr;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setSubmitUserIcon(String submitUserIcon) {
        this.submitUserIcon = submitUserIcon;
    }

    public void setSubmitUserId(Long submitUserId) {
        this.submitUserId = submitUserId;
    }

    public void setSubmitUserName(String submitUserName) {
        this.submitUserName = submitUserName;
    }
}

/*
 * Holds one leave entry: its type as both a string and a code, the content, the approver's id and
 * name, a separate approveId, three times, an approval status and the hours. It is a plain bean
 * with no logic, and being Serializable it can be put into Intent or Bundle extras.
 */
package com.renvovan.cicada.business.appliance.teacherleave.domain;

import java.io.Serializable;

public class TeacherLeaveInfo implements Serializable {

    /**
     * leaveTypeStr and leaveTypeCode are set separately, and neither is derived from the other
     * here.
     */
    private String leaveTypeStr;
    private String leaveContent;
    /**
     * approverId and approveId are distinct fields with independent setters.
     */
    private Long approverId;
    private String approverName;
    private Long approveId;
    /**
     * The three times are Long and may be null; no order between startTime and endTime is enforced
     * in this class.
     */
    private Long startTime;
    private Long endTime;
    private Long submitTime;
    /**
     * No range is checked for approveStatus, leaveTypeCode or leaveHour; any Integer, including
     * null, is stored as given.
     */
    private Integer approveStatus;
    private Integer leaveTypeCode;
    private Integer leaveHour;


    public Long getApproveId() {
        return approveId;
    }

    public Integer getApproveStatus() {
        return approveStatus;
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

    public Long getSubmitTime() {
        return submitTime;
    }

    public void setApproveId(Long approveId) {
        this.approveId = approveId;
    }

    public void setApproveStatus(Integer approveStatus) {
        this.approveStatus = approveStatus;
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

    public void setSubmitTime(Long submitTime) {
        this.submitTime = submitTime;
    }
}

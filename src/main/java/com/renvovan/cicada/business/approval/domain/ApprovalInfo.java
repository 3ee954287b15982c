/*
 * Carries one approval record: the business item it concerns, its type and status codes, who
 * submitted it and who approves it, the content text, and the submission and approval times. It is
 * a plain mutable object with one getter and one setter per field and no checks, so every field
 * starts as null and holds whatever was last set.
 */
package com.renvovan.cicada.business.approval.domain;

public class ApprovalInfo {
    /**
     * 审批id
     */
    private Long id;
    /**
     * 业务id
     */
    private Long businessId;
    /**
     * 审批类型
     */
    private Integer approveType;
    /**
     * 发起审批人id
     */
    private Long submitUserId;
    /**
     * 发起审批人名称
     */
    private String submitUserName;
    /**
     * 审批内容
     */
    private String content;
    /**
     * 审批时间
     */
    private Long approvaTime;
    /**
     * 发起时间
     */
    private Long submitTime;
    /**
     * 审批状态
     */
    private Integer approveStatus;
    /**
     * 审批人id
     */
    private Long approverId;

    /**
     * approvaTime and submitTime are separate Long values, and nothing here requires the approval
     * time to come after the submission time.
     */
    public Long getApprovaTime() {
        return approvaTime;
    }

    public Integer getApproveStatus() {
        return approveStatus;
    }

    public Integer getApproveType() {
        return approveType;
    }

    public Long getApproverId() {
        return approverId;
    }

    /**
     * businessId is a bare Long with no link to approveType in this class, so finding the right
     * business record depends on the caller reading the two together.
     */
    public Long getBusinessId() {
        return businessId;
    }

    public String getContent() {
        return content;
    }

    public Long getId() {
        return id;
    }

    public Long getSubmitTime() {
        return submitTime;
    }

    public Long getSubmitUserId() {
        return submitUserId;
    }

    public String getSubmitUserName() {
        return submitUserName;
    }

    public void setApprovaTime(Long approvaTime) {
        this.approvaTime = approvaTime;
    }

    public void setApproveStatus(Integer approveStatus) {
        this.approveStatus = approveStatus;
    }

    public void setApproveType(Integer approveType) {
        this.approveType = approveType;
    }

    public void setApproverId(Long approverId) {
        this.approverId = approverId;
    }

    public void setBusinessId(Long businessId) {
        this.businessId = businessId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSubmitTime(Long submitTime) {
        this.submitTime = submitTime;
    }

    /**
     * Setting submitUserId leaves submitUserName unchanged, because the two are stored
     * independently.
     */
    public void setSubmitUserId(Long submitUserId) {
        this.submitUserId = submitUserId;
    }

    public void setSubmitUserName(String submitUserName) {
        this.submitUserName = submitUserName;
    }
}

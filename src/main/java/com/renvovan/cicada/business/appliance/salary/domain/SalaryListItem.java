/*
 * Carries one entry of the payslip list returned by queryPushList: the payslip's id, owner, school
 * and month, who created it and who last changed it and when, and its status and read flag. It is
 * a plain bean with no logic. All fields are boxed, so a field missing from the reply decodes to
 * null rather than to zero.
 */
package com.renvovan.cicada.business.appliance.salary.domain;

public class SalaryListItem {

    private Long id; // "工资条ID"
    private Long schoolId;
    private Long userId; // "用户id"
    private String month; // "工资月份"
    /**
     * Both the plain and the AsDate timestamps are stored as raw Long values; nothing here
     * converts them, so whoever displays the list must format them.
     */
    private Long createDate;
    private Long createDateAsDate;
    private String creatorName; //操作人
    private Long lastModDate;
    private Long lastModDateAsDate;
    private String lastModifierName; //修改人
    /**
     * No status codes are defined here; null-check before comparing, since unboxing a null Integer
     * throws.
     */
    private Integer status; // 工资条状态
    private Integer isread; // 工资条是否已读

    public Long getCreateDate() {
        return createDate;
    }

    public Long getCreateDateAsDate() {
        return createDateAsDate;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public Long getId() {
        return id;
    }

    public Integer getIsread() {
        return isread;
    }

    public Long getLastModDate() {
        return lastModDate;
    }

    public Long getLastModDateAsDate() {
        return lastModDateAsDate;
    }

    public String getLastModifierName() {
        return lastModifierName;
    }

    public String getMonth() {
        return month;
    }

    public Long getSchoolId() {
        return schoolId;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getUserId() {
        return userId;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public void setCreateDateAsDate(Long createDateAsDate) {
        this.createDateAsDate = createDateAsDate;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsread(Integer isread) {
        this.isread = isread;
    }

    public void setLastModDate(Long lastModDate) {
        this.lastModDate = lastModDate;
    }

    public void setLastModDateAsDate(Long lastModDateAsDate) {
        this.lastModDateAsDate = lastModDateAsDate;
    }

    public void setLastModifierName(String lastModifierName) {
        this.lastModifierName = lastModifierName;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

}

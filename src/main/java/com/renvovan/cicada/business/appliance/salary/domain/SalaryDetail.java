/*
 * Holds one month's payslip as decoded from the queryOneDetail reply: whose it is, the month, the
 * net amount and the line items. SalaryDetailFragment reads finalMoney for the headline figure and
 * copies items into its adapter. Every field is boxed, so any field the reply omits is null.
 */
package com.renvovan.cicada.business.appliance.salary.domain;

import java.util.List;

public class SalaryDetail {
    private Long schoolId;
    private Long userId; // "用户id"
    private String month; // "工资月份"
    private String teacherName; // "教职工姓名"
    /**
     * Treated as hundredths of a yuan: the fragment divides it by 100, so 523000.0 shows as
     * 5230.00元.
     */
    private Double finalMoney; // "实发工资"
    private String roleName; //角色
    //工资条内容
    private List<SalaryDetailListItem> items;

    public Double getFinalMoney() {
        return finalMoney;
    }

    public List<SalaryDetailListItem> getItems() {
        return items;
    }

    public String getMonth() {
        return month;
    }

    public String getRoleName() {
        return roleName;
    }

    public Long getSchoolId() {
        return schoolId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public Long getUserId() {
        return userId;
    }

    public void setFinalMoney(Double finalMoney) {
        this.finalMoney = finalMoney;
    }

    public void setItems(List<SalaryDetailListItem> items) {
        this.items = items;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}

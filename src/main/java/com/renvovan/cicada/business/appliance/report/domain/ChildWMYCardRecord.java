/*
 * Holds one child's attendance tallies: name, absence, normal, personal-leave, sick-leave and
 * total counts. ChildCardRecordView.showChildWMYRecords receives these objects in a list. The
 * accessors do no checking.
 */
package com.renvovan.cicada.business.appliance.report.domain;

/**
 * 儿童考勤记录
 *
 */
public class ChildWMYCardRecord {
    private Integer absenceNum;

    private String childName;

    private Integer normalNum;
    private Integer personalLeave;

    private Integer sickLeave;

    /**
     * Set on its own, with nothing here making it equal normalNum plus absenceNum plus the two
     * leave counts; it is whatever value the setter received.
     */
    private Integer total;

    public Integer getAbsenceNum() {
        return absenceNum;
    }

    public String getChildName() {
        return childName;
    }

    public Integer getNormalNum() {
        return normalNum;
    }

    public Integer getPersonalLeave() {
        return personalLeave;
    }

    public Integer getSickLeave() {
        return sickLeave;
    }

    public Integer getTotal() {
        return total;
    }

    public void setAbsenceNum(Integer absenceNum) {
        this.absenceNum = absenceNum;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setNormalNum(Integer normalNum) {
        this.normalNum = normalNum;
    }

    public void setPersonalLeave(Integer personalLeave) {
        this.personalLeave = personalLeave;
    }

    public void setSickLeave(Integer sickLeave) {
        this.sickLeave = sickLeave;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}

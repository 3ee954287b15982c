/*
 * Describes one child entry: a Long id plus five strings for name, sex, class name and two contact
 * values, each stored and returned exactly as set.
 */
package com.renvovan.cicada.business.appliance.finance.domain;

public class PlanChargeInfo {
    private Long childId;
    private String childName;
    /**
     * A free String; nothing here limits it to particular values.
     */
    private String childSex;
    private String className;
    /**
     * The two contact fields are independent strings, and either may be null.
     */
    private String fatherContact;
    private String motherContact;

    public Long getChildId() {
        return childId;
    }

    public String getChildName() {
        return childName;
    }

    public String getChildSex() {
        return childSex;
    }

    public String getClassName() {
        return className;
    }

    public String getFatherContact() {
        return fatherContact;
    }

    public String getMotherContact() {
        return motherContact;
    }

    public void setChildId(Long childId) {
        this.childId = childId;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setChildSex(String childSex) {
        this.childSex = childSex;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setFatherContact(String fatherContact) {
        this.fatherContact = fatherContact;
    }

    public void setMotherContact(String motherContact) {
        this.motherContact = motherContact;
    }
}

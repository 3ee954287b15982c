/*
 * Plain holder for one leave type, pairing a numeric id with its display name through getters and
 * setters, with no checks on either.
 */
package com.renvovan.cicada.business.appliance.teacherleave.domain;

/**
 * 请假类型：编号与名称。
 */
public class LeaveType {
    private Integer typeId;
    private String typeName;

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}

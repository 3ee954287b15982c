/*
 * Serializable pair of a numeric class type id and its display name, so a chosen type can be
 * passed between components as one value.
 */
package com.torsalio.buisness.createclass.domain;

import java.io.Serializable;

/**
 * 班级类型：0 普通班级，1 临时班级。
 */
public class ClassType implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private int typeId;
    private String typeName;

    public ClassType(int typeId, String typeName) {
        this.typeId = typeId;
        this.typeName = typeName;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}

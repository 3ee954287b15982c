package com.renvovan.cicada.business.appliance.material.domain;

import java.util.List;

/**
 * One consumables category of the type tree: its code, its name and its sub-categories.
 */
public class ConsumablesType {
    private String code;
    private String name;
    private List<ConsumablesType> childInfo;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ConsumablesType> getChildInfo() {
        return childInfo;
    }

    public void setChildInfo(List<ConsumablesType> childInfo) {
        this.childInfo = childInfo;
    }
}

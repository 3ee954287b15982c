/*
 * Holds the top node of the consumables type tree: a code and name plus child nodes of type
 * ConsumablesType, each of which can hold its own children, so the tree nests below this root to
 * any depth.
 */
package com.renvovan.cicada.business.appliance.material.domain;

import java.util.List;

/**
 * The root of the consumables type tree as the type query returns it.
 */
public class ConsumablesTypeInfo {
    private String code;
    private String name;
    private List<ConsumablesType> childInfo;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<ConsumablesType> getChildInfo() {
        return childInfo;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChildInfo(List<ConsumablesType> childInfo) {
        this.childInfo = childInfo;
    }
}

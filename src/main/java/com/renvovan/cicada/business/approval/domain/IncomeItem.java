/*
 * Holds one item's name, set and read through a plain getter and setter with no checks.
 */
package com.renvovan.cicada.business.approval.domain;

/**
 * 收支项目的名称。
 */
public class IncomeItem {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

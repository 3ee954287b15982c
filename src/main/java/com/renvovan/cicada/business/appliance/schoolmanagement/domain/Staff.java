/*
 * Wraps one list of StaffInfo rows with no other fields; rows is null until something sets it.
 */
package com.renvovan.cicada.business.appliance.schoolmanagement.domain;

import java.util.List;

/**
 * 教职工列表的一页：rows 为本页的教职工。
 */
public class Staff {
    private List<StaffInfo> rows;

    public List<StaffInfo> getRows() {
        return rows;
    }

    public void setRows(List<StaffInfo> rows) {
        this.rows = rows;
    }
}

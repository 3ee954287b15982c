/*
 * Wraps a result made of two Integer counts and a list of IncomeOutInventoryDetailInfo rows, each
 * null until its setter runs.
 */
package com.renvovan.cicada.business.appliance.material.domain;

import java.util.List;

public class IncomeOutInventoryDetail {

    private Integer records;
    private Integer total;
    private List<IncomeOutInventoryDetailInfo> rows;

    public Integer getRecords() {
        return records;
    }

    public void setRecords(Integer records) {
        this.records = records;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show up in this
     * object.
     */
    public List<IncomeOutInventoryDetailInfo> getRows() {
        return rows;
    }

    public void setRows(List<IncomeOutInventoryDetailInfo> rows) {
        this.rows = rows;
    }

}

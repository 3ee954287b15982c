/*
 * Pairs two Integer counts with a list of IncomeOutInventoryInfo rows. All three stay null until
 * set, and getRows hands back the stored list itself rather than a copy.
 */
package com.renvovan.cicada.business.appliance.material.domain;

import java.util.List;

public class IncomeOutInventoryList {

    private Integer records;
    private Integer total;
    private List<IncomeOutInventoryInfo> rows;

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

    public List<IncomeOutInventoryInfo> getRows() {
        return rows;
    }

    public void setRows(List<IncomeOutInventoryInfo> rows) {
        this.rows = rows;
    }


}

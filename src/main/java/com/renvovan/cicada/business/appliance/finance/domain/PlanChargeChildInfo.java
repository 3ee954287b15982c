/*
 * Holds a page of PlanChargeInfo rows with records and total counts, passing each value through
 * unchanged.
 */
package com.renvovan.cicada.business.appliance.finance.domain;

import java.util.List;

public class PlanChargeChildInfo {
    private Integer records;
    /**
     * Null until setRows is called; getRows returns that same list reference.
     */
    private List<PlanChargeInfo> rows;
    private Integer total;

    public Integer getRecords() {
        return records;
    }

    public List<PlanChargeInfo> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setRecords(Integer records) {
        this.records = records;
    }

    public void setRows(List<PlanChargeInfo> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}

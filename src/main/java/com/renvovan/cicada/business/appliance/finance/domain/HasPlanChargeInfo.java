/*
 * Holds a page of HasPlanChargeChild rows with records and total counts, passing each value
 * through unchanged.
 */
package com.renvovan.cicada.business.appliance.finance.domain;

import java.util.List;

public class HasPlanChargeInfo {
    private Integer records;
    /**
     * Null until setRows is called; getRows returns the same list reference.
     */
    private List<HasPlanChargeChild> rows;
    private Integer total;

    public Integer getRecords() {
        return records;
    }

    public List<HasPlanChargeChild> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setRecords(Integer records) {
        this.records = records;
    }

    public void setRows(List<HasPlanChargeChild> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}

/*
 * Holds one page of Income rows with records and total counts; its shape and element type match
 * IncomeInfo.
 */
package com.renvovan.cicada.business.appliance.finance.domain;

import java.util.List;

public class ExpendInfo {
    private Integer records;
    /**
     * Null until setRows is called.
     */
    private List<Income> rows;
    private Integer total;

    public Integer getRecords() {
        return records;
    }

    public List<Income> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setRecords(Integer records) {
        this.records = records;
    }

    public void setRows(List<Income> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}

/*
 * Holds one page of class charge summaries: a list of ChargeReport rows plus two integer counts,
 * records and total, each stored and returned exactly as given with no checks.
 */
package com.renvovan.cicada.business.appliance.finance.domain;

import java.util.List;

/**
 * 班级收费列表概览
 */

public class ChargeClassInfo {

    private Integer records;
    /**
     * Null until setRows is called; getRows returns that same list object, not a copy.
     */
    private List<ChargeReport> rows;
    private Integer total;

    public Integer getRecords() {
        return records;
    }

    public List<ChargeReport> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setRecords(Integer records) {
        this.records = records;
    }

    public void setRows(List<ChargeReport> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}

/*
 * Holds a page of HasChargeInfo rows alongside records and total counts, storing and returning
 * each value unchanged.
 */
package com.renvovan.cicada.business.appliance.finance.domain;

import java.util.List;

/**
 * 收费过的幼儿信息列表
 */

public class HasChargeChildInfo {
    private Integer records;
    /**
     * Null until setRows is called; getRows returns that same list object.
     */
    private List<HasChargeInfo> rows;
    private Integer total;

    public Integer getRecords() {
        return records;
    }

    public List<HasChargeInfo> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setRecords(Integer records) {
        this.records = records;
    }

    public void setRows(List<HasChargeInfo> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}

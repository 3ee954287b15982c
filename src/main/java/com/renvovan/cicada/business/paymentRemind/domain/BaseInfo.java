/*
 * Wraps one page of the paid-charges response: a list of child payment rows plus two Integer
 * counts, records and total, exposed through plain getters and setters.
 */
package com.renvovan.cicada.business.paymentRemind.domain;

import java.util.List;

public class BaseInfo{
    private Integer records;

    /**
     * The presenter hands this list straight to its view without a null check.
     */
    private List<PaySuccessChildInfo> rows;

    private Integer total;

    public Integer getRecords() {
        return records;
    }

    public List<PaySuccessChildInfo> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setRecords(Integer records) {
        this.records = records;
    }

    public void setRows(List<PaySuccessChildInfo> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}

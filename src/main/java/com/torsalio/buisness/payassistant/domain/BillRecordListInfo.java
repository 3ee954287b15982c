/*
 * One page of payment records as the records endpoint returns it: an int total and the rows that
 * BillPresenter checks for emptiness.
 */
package com.torsalio.buisness.payassistant.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页缴费记录
 */
public class BillRecordListInfo {
    private int total; // 总页数
    /**
     * Starts as an empty list, so a new instance reports no rows rather than null.
     */
    private List<BillDetailInfo> rows = new ArrayList<BillDetailInfo>();

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<BillDetailInfo> getRows() {
        return rows;
    }

    public void setRows(List<BillDetailInfo> rows) {
        this.rows = rows;
    }
}

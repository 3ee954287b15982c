/*
 * One page of bills; rows starts as an empty list, and total comes from the server alongside the
 * page.
 */
package com.torsalio.buisness.payassistant.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页账单
 */
public class BillListInfo {
    private int total; // 总页数
    private List<BillInfo> rows = new ArrayList<BillInfo>();

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<BillInfo> getRows() {
        return rows;
    }

    public void setRows(List<BillInfo> rows) {
        this.rows = rows;
    }
}

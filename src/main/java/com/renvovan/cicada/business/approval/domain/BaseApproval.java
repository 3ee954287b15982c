/*
 * Holds a List of ApprovalInfo rows next to two Integer counts, records and total, with plain
 * getters and setters. Nothing ties either count to the size of the list, and every field starts
 * as null.
 */
package com.renvovan.cicada.business.approval.domain;

import java.util.List;

public class BaseApproval {
    private Integer records;
    private List<ApprovalInfo> rows;
    private Integer total;

    public Integer getRecords() {
        return records;
    }

    public List<ApprovalInfo> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setRecords(Integer records) {
        this.records = records;
    }

    public void setRows(List<ApprovalInfo> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

}

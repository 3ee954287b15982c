/*
 * Holds one page of ContextUserInfo rows together with paging counters. It has no logic: page,
 * pagesize, records and total are kept exactly as set, and nothing checks them against the size of
 * rows.
 */
package com.renvovan.cicada.business.contact.domain;

import java.util.List;

public class SchoolEmployee {

    private int page;
    private int pagesize;
    private int records;
    /**
     * Null until setRows is called; it holds the caller's list, not a copy.
     */
    private List<ContextUserInfo> rows;
    private int total;

    public int getPage() {
        return page;
    }

    public int getPagesize() {
        return pagesize;
    }

    public int getRecords() {
        return records;
    }

    public List<ContextUserInfo> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setRecords(int records) {
        this.records = records;
    }

    public void setRows(List<ContextUserInfo> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}

/*
 * Holds one page of TeacherLeaveInfo rows with the page number, page size and two counts, records
 * and total. It has only getters and setters, with no checks and no defaults, so any field may be
 * null until set.
 */
package com.renvovan.cicada.business.appliance.teacherleave.domain;

import java.util.List;

/**
 * Nothing here keeps rows consistent with pagesize, records or total; the values are stored
 * exactly as given.
 */
public class Leave {

    private Integer records;
    private List<TeacherLeaveInfo> rows;
    private Integer total;
    private Integer page;
    private Integer pagesize;

    public Integer getPage() {
        return page;
    }

    public Integer getPagesize() {
        return pagesize;
    }

    public Integer getRecords() {
        return records;
    }

    public List<TeacherLeaveInfo> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setPagesize(Integer pagesize) {
        this.pagesize = pagesize;
    }

    public void setRecords(Integer records) {
        this.records = records;
    }

    public void setRows(List<TeacherLeaveInfo> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}

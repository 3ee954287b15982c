/*
 * Models one page of monthly attendance statistics: paging numbers, a conditions object holding a
 * TotalInfoBean, and a list of AttendanceChildMonthRecord rows. objectFromData turns a JSON string
 * into this object with a new Gson instance.
 */
package com.renvovan.cicada.business.attendance_child.domain;

import com.google.gson.Gson;

import java.util.List;

public class AttendanceChildMonthInfo {

    private int total;
    private int page;
    private int pagesize;
    private int records;
    private ConditionsBean conditions;
    /**
     * Stays null when the JSON has no rows key, so iterating it needs a null check.
     */
    private List<AttendanceChildMonthRecord> rows;


    /**
     * Gson returns null for a null or empty string and throws JsonSyntaxException on malformed
     * JSON; nothing here catches that exception.
     */
    public static AttendanceChildMonthInfo objectFromData(String str) {

        return new Gson().fromJson(str, AttendanceChildMonthInfo.class);
    }

    public ConditionsBean getConditions() {
        return conditions;
    }

    public int getPage() {
        return page;
    }

    public int getPagesize() {
        return pagesize;
    }

    public int getRecords() {
        return records;
    }

    public List<AttendanceChildMonthRecord> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setConditions(ConditionsBean conditions) {
        this.conditions = conditions;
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

    public void setRows(List<AttendanceChildMonthRecord> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }


}

/*
 * Wraps one page of monthly teacher statistics from queryAppAttendanceStatistics: paging numbers,
 * the rows of AttendanceTeacherMonthBean, and a Conditions object carrying the attendanceType the
 * rows belong to. AttendanceTeacherPresenter passes the rows and that type to the view together.
 */
package com.renvovan.cicada.business.attendance_teacher.domain;

import com.google.gson.Gson;

import java.util.List;

public class AttendanceTeacherMonthInfo {

    private int records;
    private int total;
    private int page;
    private int pagesize;
    private Conditions conditions;
    private List<AttendanceTeacherMonthBean> rows;

    /**
     * Parses with a new Gson; the nested rows and conditions are built from their JSON objects,
     * and missing ones stay null.
     */
    public static AttendanceTeacherMonthInfo objectFromData(String str) {

        return new Gson().fromJson(str, AttendanceTeacherMonthInfo.class);
    }


    public Conditions getConditions() {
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

    public List<AttendanceTeacherMonthBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setConditions(Conditions conditions) {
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

    public void setRows(List<AttendanceTeacherMonthBean> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}

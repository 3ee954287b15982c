/*
 * Wraps a list of CardRecordDetailInfo rows together with two Integer counters, records and total,
 * each exposed through plain accessors.
 */
package com.renvovan.cicada.business.appliance.report.domain;

import java.util.List;

/**
 * 老师考勤
 *
 */
public class TeacherAttendanceAnalysis {

    /**
     * Not derived from rows.size(); both records and total are returned exactly as they were set.
     */
    private Integer records;

    private List<CardRecordDetailInfo> rows;

    private Integer total;

    public Integer getRecords() {
        return records;
    }

    public List<CardRecordDetailInfo> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setRecords(Integer records) {
        this.records = records;
    }

    public void setRows(List<CardRecordDetailInfo> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}

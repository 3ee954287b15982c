/*
 * One page of pay records. rows holds the page, records the total record count and total the page
 * count, per their comments. Nothing here checks that these agree.
 */
package com.renvovan.cicada.business.appliance.enchashment.domain;

import java.util.List;

public class PayRecordInfo {

    private Integer records;// 总记录数
    private List<PayRecord> rows;
    private Integer total;// 总页数

    public Integer getRecords() {
        return records;
    }

    public List<PayRecord> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setRecords(Integer records) {
        this.records = records;
    }

    public void setRows(List<PayRecord> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}

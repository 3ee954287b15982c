/*
 * Wraps the use and back statistic responses with two counts, records and total, and a rows list
 * of ConsumableApplyInfo. Any of the three may be null if the response omits it.
 */
package com.renvovan.cicada.business.appliance.material.domain;

import java.util.List;

public class ConsumableApply
{
    private Integer records;
    private Integer total;
    private List<ConsumableApplyInfo> rows;

    public Integer getRecords() {
        return records;
    }

    public void setRecords(Integer records) {
        this.records = records;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<ConsumableApplyInfo> getRows() {
        return rows;
    }

    public void setRows(List<ConsumableApplyInfo> rows) {
        this.rows = rows;
    }

}

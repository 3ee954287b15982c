/*
 * Holds two Integer counts and a list of MaterialItem rows, each null until set. getRows returns
 * the stored list itself, so edits by callers change this object.
 */
package com.renvovan.cicada.business.appliance.material.domain;

import java.util.List;

public class MaterialListInfo {

    private Integer records;
    private Integer total;
    private List<MaterialItem> rows;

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

    public List<MaterialItem> getRows() {
        return rows;
    }

    public void setRows(List<MaterialItem> rows) {
        this.rows = rows;
    }


}

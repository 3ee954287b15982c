/*
 * Wraps the listDepartments response with the counts records and total and a rows list of
 * DeptInfo. Unlike the teacher and class lookups, departments therefore arrive inside this wrapper
 * and not as a bare list.
 */
package com.renvovan.cicada.business.appliance.material.domain;

import java.util.List;

public class DeptList
{
    private Integer records;
    private Integer total;
    private List<DeptInfo> rows;

    public Integer getRecords()
    {
        return records;
    }

    public void setRecords(Integer records)
    {
        this.records = records;
    }

    public Integer getTotal()
    {
        return total;
    }

    public void setTotal(Integer total)
    {
        this.total = total;
    }

    public List<DeptInfo> getRows()
    {
        return rows;
    }

    public void setRows(List<DeptInfo> rows)
    {
        this.rows = rows;
    }

}

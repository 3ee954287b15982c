/*
 * Wraps the two requisition list responses, from listConsumableRequisitions and
 * listUseRequisitions. It holds the counts records and total and a rows list of
 * ConsumableApplyPurchaseInfo, any of which may be null.
 */
package com.renvovan.cicada.business.appliance.material.domain;

import java.util.List;

public class ConsumableApplyPurchase
{
    private Integer records;
    private Integer total;
    private List<ConsumableApplyPurchaseInfo> rows;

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

    public List<ConsumableApplyPurchaseInfo> getRows()
    {
        return rows;
    }

    public void setRows(List<ConsumableApplyPurchaseInfo> rows)
    {
        this.rows = rows;
    }

}

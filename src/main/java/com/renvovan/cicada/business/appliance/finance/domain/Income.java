/*
 * Describes one income entry: a Long item id, an item name, a Double amount and a Double percent;
 * IncomeInfo and ExpendInfo both hold lists of it.
 */
package com.renvovan.cicada.business.appliance.finance.domain;

public class Income {

    private Double amount;
    private Long incomeItemId;
    private String itemName;
    /**
     * Stored as given and not derived from amount here.
     */
    private Double percent;

    public Double getAmount() {
        return amount;
    }

    public Long getIncomeItemId() {
        return incomeItemId;
    }

    public String getItemName() {
        return itemName;
    }

    public Double getPercent() {
        return percent;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setIncomeItemId(Long incomeItemId) {
        this.incomeItemId = incomeItemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setPercent(Double percent) {
        this.percent = percent;
    }
}

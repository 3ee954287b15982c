/*
 * Holds one refund line, a name plus an amount; the amount is a boxed Double, so it is null until
 * set.
 */
package com.renvovan.cicada.business.approval.domain;

/**
 * 退费项目：名称与金额（分）。
 */
public class RefundItem {
    private String name;
    private Double amount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }
}

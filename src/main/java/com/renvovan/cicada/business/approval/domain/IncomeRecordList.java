/*
 * Pairs a Double amount with two IncomeItem references, incomeItem and paymentItem, both of the
 * same type. The accessors only store and return them, so any field can stay null.
 */
package com.renvovan.cicada.business.approval.domain;

public class IncomeRecordList {
    private Double amount;
    private IncomeItem incomeItem;
    private IncomeItem paymentItem;

    public Double getAmount() {
        return amount;
    }

    public IncomeItem getIncomeItem() {
        return incomeItem;
    }

    public IncomeItem getPaymentItem() {
        return paymentItem;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setIncomeItem(IncomeItem incomeItem) {
        this.incomeItem = incomeItem;
    }

    public void setPaymentItem(IncomeItem paymentItem) {
        this.paymentItem = paymentItem;
    }
}

/*
 * Holds two Double totals, one for income and one for payments, with plain getters and setters and
 * no computation.
 */
package com.renvovan.cicada.business.appliance.finance.domain;

/**
 * 收入、支出概况
 */
public class IncomePaymentInfo {

    /**
     * Boxed Doubles, so either total is null until set.
     */
    private Double totalIncomeMoney; //总收入
    private Double totalPaymentMoney; //总支出金额

    public Double getTotalIncomeMoney() {
        return totalIncomeMoney;
    }

    public Double getTotalPaymentMoney() {
        return totalPaymentMoney;
    }

    public void setTotalIncomeMoney(Double totalIncomeMoney) {
        this.totalIncomeMoney = totalIncomeMoney;
    }

    public void setTotalPaymentMoney(Double totalPaymentMoney) {
        this.totalPaymentMoney = totalPaymentMoney;
    }
}

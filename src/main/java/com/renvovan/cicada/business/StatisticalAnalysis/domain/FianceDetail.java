/*
 * Carries the financial totals returned by the financialData endpoint: income, expenditure,
 * reimbursement and charges. Every total is kept as a String, so any number formatting comes from
 * the server. Callers must parse a total before doing arithmetic with it.
 */
package com.renvovan.cicada.business.StatisticalAnalysis.domain;

public class FianceDetail {
    //收入
    private String incomeNumTotal;
    //支出
    private String disburseNumTotal;
    //报销
    private String rimborsoNumTotal;
    //收费
    private String chargesNumTotal;

    public String getChargesNumTotal() {
        return chargesNumTotal;
    }

    public String getDisburseNumTotal() {
        return disburseNumTotal;
    }

    public String getIncomeNumTotal() {
        return incomeNumTotal;
    }

    public String getRimborsoNumTotal() {
        return rimborsoNumTotal;
    }

    public void setChargesNumTotal(String chargesNumTotal) {
        this.chargesNumTotal = chargesNumTotal;
    }

    public void setDisburseNumTotal(String disburseNumTotal) {
        this.disburseNumTotal = disburseNumTotal;
    }

    public void setIncomeNumTotal(String incomeNumTotal) {
        this.incomeNumTotal = incomeNumTotal;
    }

    public void setRimborsoNumTotal(String rimborsoNumTotal) {
        this.rimborsoNumTotal = rimborsoNumTotal;
    }
}

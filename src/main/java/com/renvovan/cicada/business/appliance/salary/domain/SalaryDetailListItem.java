/*
 * Describes one line of a payslip, with its display name and signed amount; SalaryItemAdapter
 * renders one row for each instance.
 */
package com.renvovan.cicada.business.appliance.salary.domain;

public class SalaryDetailListItem {

    private Integer autoCalculate;
    private Integer fixed; // "是否固定"
    private String formula;
    /**
     * The adapter shows the first character of this as a badge, or "^_^" when it is null or empty.
     */
    private String itemName; // "工资项"
    private String itemSign;
    /**
     * Signed: the adapter divides it by 100 and colours negatives orange, so -5000.0 renders as
     * -50.00元.
     */
    private Double money; // "金额 单位：分"
    private Long number; // "序号"


    public Integer getAutoCalculate() {
        return autoCalculate;
    }

    public void setAutoCalculate(Integer autoCalculate) {
        this.autoCalculate = autoCalculate;
    }

    public Integer getFixed() {
        return fixed;
    }

    public void setFixed(Integer fixed) {
        this.fixed = fixed;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemSign() {
        return itemSign;
    }

    public void setItemSign(String itemSign) {
        this.itemSign = itemSign;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public Long getNumber() {
        return number;
    }

    public void setNumber(Long number) {
        this.number = number;
    }
}

/*
 * Holds one labelled row: key and value are text, and money is an optional Double. The detail
 * fragment shows key with value in its top list, and key with money divided by 100 in its money
 * list.
 */
package com.renvovan.cicada.business.approval.domain;

public class DetailInfo {
    private String key;
    private Double money;
    private String value;

    public String getKey() {
        return key;
    }

    public Double getMoney() {
        return money;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

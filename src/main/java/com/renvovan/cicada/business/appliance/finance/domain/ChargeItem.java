/*
 * Wraps a single String, chaName, with a plain getter and setter and no checks.
 */
package com.renvovan.cicada.business.appliance.finance.domain;

public class ChargeItem {
    private String chaName;

    public String getChaName() {
        return chaName;
    }

    public void setChaName(String chaName) {
        this.chaName = chaName;
    }
}

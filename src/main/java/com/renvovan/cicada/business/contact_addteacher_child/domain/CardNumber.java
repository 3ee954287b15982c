package com.renvovan.cicada.business.contact_addteacher_child.domain;

/**
 * One attendance card number of a child, as sent in AddChildRequestData.
 */
public class CardNumber {
    private String number;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}

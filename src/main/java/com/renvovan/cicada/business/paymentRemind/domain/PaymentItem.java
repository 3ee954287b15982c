package com.renvovan.cicada.business.paymentRemind.domain;

/**
 * One line of a payment order: the item's name and its price in cents.
 */
public class PaymentItem {
    private String name;
    private long price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }
}

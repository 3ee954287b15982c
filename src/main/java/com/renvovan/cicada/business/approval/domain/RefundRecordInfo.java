/*
 * Holds one refund line: a name, a Double count, a Double price and a RefundItem reference. No
 * total is derived here, so a caller that needs count times price must multiply the two itself and
 * handle null.
 */
package com.renvovan.cicada.business.approval.domain;

public class RefundRecordInfo {

    private Double count;
    private String name;
    private Double price;
    private RefundItem refundItem;

    public Double getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public Double getPrice() {
        return price;
    }

    public RefundItem getRefundItem() {
        return refundItem;
    }

    public void setCount(Double count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setRefundItem(RefundItem refundItem) {
        this.refundItem = refundItem;
    }
}

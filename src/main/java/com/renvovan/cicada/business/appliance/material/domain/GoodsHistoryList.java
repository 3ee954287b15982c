package com.renvovan.cicada.business.appliance.material.domain;

/**
 * One goods line of a stock in/out record: name, count and total price in hundredths.
 */
public class GoodsHistoryList {
    private String name;
    private Double count;
    private Long totalPrice;

    public String getName() {
        return name;
    }

    public Double getCount() {
        return count;
    }

    public Long getTotalPrice() {
        return totalPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(Double count) {
        this.count = count;
    }

    public void setTotalPrice(Long totalPrice) {
        this.totalPrice = totalPrice;
    }
}

/*
 * Pairs an Integer payType with a Float percent and a Long sum; ChargeInfo keeps a list of these
 * as its detail.
 */
package com.renvovan.cicada.business.appliance.finance.domain;

public class ChargeType {

    private Integer payType;
    private Float percent;
    private Long sum;

    public Integer getPayType() {
        return payType;
    }

    public Float getPercent() {
        return percent;
    }

    public Long getSum() {
        return sum;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public void setPercent(Float percent) {
        this.percent = percent;
    }

    public void setSum(Long sum) {
        this.sum = sum;
    }
}

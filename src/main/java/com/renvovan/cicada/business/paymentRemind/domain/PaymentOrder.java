/*
 * Holds one unpaid order: a creation time, its item details, a plan number and a long price.
 */
package com.renvovan.cicada.business.paymentRemind.domain;

import java.util.List;

public class PaymentOrder {
    private long createDate;
    private List<PaymentItem> detail;
    private String planNum;
    /**
     * The presenter's formatOrderTotal sums this value and treats it as an amount in cents,
     * dividing by 100 for display.
     */
    private long price;

    public long getCreateDate() {
        return createDate;
    }

    public List<PaymentItem> getDetail() {
        return detail;
    }

    public String getPlanNum() {
        return planNum;
    }

    public long getPrice() {
        return price;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setDetail(List<PaymentItem> detail) {
        this.detail = detail;
    }

    public void setPlanNum(String planNum) {
        this.planNum = planNum;
    }

    public void setPrice(long price) {
        this.price = price;
    }
}

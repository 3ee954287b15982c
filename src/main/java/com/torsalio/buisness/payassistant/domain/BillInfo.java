/*
 * One bill in the bill list: order number, name, amount and creation time. It is Serializable, so
 * it can be passed in an Intent or Bundle.
 */
package com.torsalio.buisness.payassistant.domain;

import java.io.Serializable;

/**
 * 账单列表中的一条账单（学校发出的缴费单或订单）
 */
public class BillInfo implements Serializable, BillRow {
    /**
     * Must stay the same for bills that were serialized earlier to be read back.
     */
    private static final long serialVersionUID = 1L;

    private String orderId; // 订单号
    private String name; // 账单名称
    /**
     * The amount is kept as the text received, not as a number.
     */
    private String price; // 金额（元）
    private long createDate; // 创建时间

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
}

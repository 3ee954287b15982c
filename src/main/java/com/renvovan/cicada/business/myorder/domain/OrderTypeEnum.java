/*
 * Two order kinds, each carrying a string code equal to its constant's name.
 */
package com.renvovan.cicada.business.myorder.domain;

public enum OrderTypeEnum {
    VIP_ORDER("VIP_ORDER"),
    PAY_ORDER("PAY_ORDER");

    String orderType;

    public String getOrderType() {
        return orderType;
    }

    OrderTypeEnum(String orderType) {
        this.orderType = orderType;
    }
}

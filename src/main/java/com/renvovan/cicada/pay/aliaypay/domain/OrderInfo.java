/*
 * Holds the signed order string the server returns, which is passed unchanged to the Alipay SDK.
 */
package com.renvovan.cicada.pay.aliaypay.domain;

/**
 * 支付宝下单后返回的签名信息
 */

public class OrderInfo {

    private String signStr;//签名串
    public String getSignStr() {
        return signStr;
    }

    public void setSignStr(String signStr) {
        this.signStr = signStr;
    }
}

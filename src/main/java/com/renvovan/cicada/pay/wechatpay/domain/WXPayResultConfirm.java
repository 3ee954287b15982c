/*
 * Carries the server's answer when a WeChat payment is confirmed: resultStatus 1 means paid, and
 * resultStatusInfo is toasted.
 */
package com.renvovan.cicada.pay.wechatpay.domain;

public class WXPayResultConfirm {

    private int resultStatus;
    private String resultStatusInfo;

    public int getResultStatus() {
        return resultStatus;
    }

    public String getResultStatusInfo() {
        return resultStatusInfo;
    }

    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }

    public void setResultStatusInfo(String resultStatusInfo) {
        this.resultStatusInfo = resultStatusInfo;
    }
}

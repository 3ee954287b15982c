/*
 * Carries a payment reply for the wechatpay flow: an integer status code and its explanation text,
 * held as plain fields with no checks.
 */
package com.torsalio.pay.wechatpay.domain;

/**
 * 微信支付回复封装对象
 */
public class WXPayResultConfirm {
	private int resultStatus; // 状态码
	private String resultStatusInfo;// 说明

	public String getResultStatusInfo() {
		return resultStatusInfo;
	}

	public void setResultStatusInfo(String resultStatusInfo) {
		this.resultStatusInfo = resultStatusInfo;
	}

	public int getResultStatus() {
		return resultStatus;
	}

	public void setResultStatus(int resultStatus) {
		this.resultStatus = resultStatus;
	}
}

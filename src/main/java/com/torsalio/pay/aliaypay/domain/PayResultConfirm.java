/*
 * Carries a payment reply: an integer status code and its explanation text, both plain fields with
 * getters and setters and no checks.
 */
package com.torsalio.pay.aliaypay.domain;

/**
 * 支付回复封装对象
 */
public class PayResultConfirm {
	private int resultStatus; // 状态码

	private String resultStatusInfo;// 说明

	public int getResultStatus() {
		return resultStatus;
	}

	public void setResultStatus(int resultStatus) {
		this.resultStatus = resultStatus;
	}

	public String getResultStatusInfo() {
		return resultStatusInfo;
	}

	public void setResultStatusInfo(String resultStatusInfo) {
		this.resultStatusInfo = resultStatusInfo;
	}

}

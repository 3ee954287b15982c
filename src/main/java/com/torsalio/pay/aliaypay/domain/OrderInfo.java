/*
 * Holds the signed string of a payment request.
 */
package com.torsalio.pay.aliaypay.domain;

/**
 * 支付请求封装对象
 */
public class OrderInfo {
	private String signStr; // 签名后的字符串

	public String getSignStr() {
		return signStr;
	}

	public void setSignStr(String signStr) {
		this.signStr = signStr;
	}

}

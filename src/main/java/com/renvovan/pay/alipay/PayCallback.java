/*
 * Receives the raw result string of a payment started by AlipayManager.
 */
package com.renvovan.pay.alipay;

public interface PayCallback {

	void onPayResult(String resultInfo);

}

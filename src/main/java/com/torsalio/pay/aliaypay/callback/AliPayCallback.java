package com.torsalio.pay.aliaypay.callback;

/**
 * Outcome of an Alipay payment: confirmed by the server, or not paid with the status or the
 * server's text.
 */
public interface AliPayCallback {
    void onPayResult(String resultStatus);

    void onPaymentSuccess();
}

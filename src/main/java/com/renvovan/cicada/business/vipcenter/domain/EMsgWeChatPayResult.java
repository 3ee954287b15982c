package com.renvovan.cicada.business.vipcenter.domain;

/**
 * EventBus event carrying the outcome WeChat reported for a payment.
 */
public class EMsgWeChatPayResult {
    private boolean paySuccess;

    public EMsgWeChatPayResult(boolean paySuccess) {
        this.paySuccess = paySuccess;
    }

    public boolean isPaySuccess() {
        return paySuccess;
    }
}

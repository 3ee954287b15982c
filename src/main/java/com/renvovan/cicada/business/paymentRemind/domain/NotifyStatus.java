/*
 * Carries the notify-status response: a boolean flag and an Integer status, with plain accessors.
 */
package com.renvovan.cicada.business.paymentRemind.domain;

public class NotifyStatus {
    /**
     * The presenter reads this flag through isB and passes it to the plan view.
     */
    boolean b;

    private Integer status;

    public Integer getStatus() {
        return status;
    }

    public boolean isB() {
        return b;
    }

    public void setB(boolean b) {
        this.b = b;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}

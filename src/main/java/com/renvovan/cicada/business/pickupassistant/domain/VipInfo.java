/*
 * Holds one vip status as an Integer, null until set; unboxing null throws.
 */
package com.renvovan.cicada.business.pickupassistant.domain;

public class VipInfo {

    private Integer vipStatus;

    public Integer getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(Integer vipStatus) {
        this.vipStatus = vipStatus;
    }
}

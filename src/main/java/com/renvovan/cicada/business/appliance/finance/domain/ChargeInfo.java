/*
 * Groups a list of ChargeType entries with two Float amounts, one offline and one online, and only
 * stores and returns them without computing anything from them.
 */
package com.renvovan.cicada.business.appliance.finance.domain;

import java.util.List;

public class ChargeInfo {
    /**
     * Null until setDetail is called; getDetail returns that same list object.
     */
    private List<ChargeType> detail;
    private Float offlineSavingMoney;
    private Float onlineSavingMoney;

    public List<ChargeType> getDetail() {
        return detail;
    }

    public Float getOfflineSavingMoney() {
        return offlineSavingMoney;
    }

    public Float getOnlineSavingMoney() {
        return onlineSavingMoney;
    }

    public void setDetail(List<ChargeType> detail) {
        this.detail = detail;
    }

    public void setOfflineSavingMoney(Float offlineSavingMoney) {
        this.offlineSavingMoney = offlineSavingMoney;
    }

    public void setOnlineSavingMoney(Float onlineSavingMoney) {
        this.onlineSavingMoney = onlineSavingMoney;
    }
}

/*
 * Describes one charge record: three Long date values, a Double amount, a student name string and
 * a list of ChargeItem entries, each kept exactly as set.
 */
package com.renvovan.cicada.business.appliance.finance.domain;

import java.util.List;

public class HasChargeInfo {
    /**
     * The dates are plain Long values with no unit conversion applied here, and each stays null
     * until set.
     */
    private Long chaAlarmDate;
    private Long chaChargeDate;
    private Long chaEffectDate;
    private Double chaMoney;
    private String chaStuName;
    /**
     * Each ChargeItem carries only a chaName, so this list supplies the item names for the record;
     * it is null until setChargeDetailJoin is called.
     */
    private List<ChargeItem> chargeDetailJoin;

    public Long getChaAlarmDate() {
        return chaAlarmDate;
    }

    public Long getChaChargeDate() {
        return chaChargeDate;
    }

    public Long getChaEffectDate() {
        return chaEffectDate;
    }

    public Double getChaMoney() {
        return chaMoney;
    }

    public String getChaStuName() {
        return chaStuName;
    }

    public List<ChargeItem> getChargeDetailJoin() {
        return chargeDetailJoin;
    }

    public void setChaAlarmDate(Long chaAlarmDate) {
        this.chaAlarmDate = chaAlarmDate;
    }

    public void setChaChargeDate(Long chaChargeDate) {
        this.chaChargeDate = chaChargeDate;
    }

    public void setChaEffectDate(Long chaEffectDate) {
        this.chaEffectDate = chaEffectDate;
    }

    public void setChaMoney(Double chaMoney) {
        this.chaMoney = chaMoney;
    }

    public void setChaStuName(String chaStuName) {
        this.chaStuName = chaStuName;
    }

    public void setChargeDetailJoin(List<ChargeItem> chargeDetailJoin) {
        this.chargeDetailJoin = chargeDetailJoin;
    }
}

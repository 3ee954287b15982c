/*
 * Carries a name string and three Double sums for one report entry; unlike ChargeReport it has no
 * id, no counts and no Parcelable support.
 */
package com.renvovan.cicada.business.appliance.finance.domain;

public class ChargePlanReport {
    private String chaClaName;
    /**
     * The sums are boxed Doubles, so each stays null until set, and unboxing an unset one into a
     * double throws NullPointerException.
     */
    private Double chargeSum;
    private Double planConfirmedSum;
    private Double planSum;

    public String getChaClaName() {
        return chaClaName;
    }

    public Double getChargeSum() {
        return chargeSum;
    }

    public Double getPlanConfirmedSum() {
        return planConfirmedSum;
    }

    public Double getPlanSum() {
        return planSum;
    }

    public void setChaClaName(String chaClaName) {
        this.chaClaName = chaClaName;
    }

    public void setChargeSum(Double chargeSum) {
        this.chargeSum = chargeSum;
    }

    public void setPlanConfirmedSum(Double planConfirmedSum) {
        this.planConfirmedSum = planConfirmedSum;
    }

    public void setPlanSum(Double planSum) {
        this.planSum = planSum;
    }
}

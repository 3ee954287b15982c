/*
 * Holds one child's plan and charge figures: a Long id, a name and four Double sums, stored as
 * given; HasPlanChargeInfo keeps a page of these.
 */
package com.renvovan.cicada.business.appliance.finance.domain;

public class HasPlanChargeChild {
    /**
     * Boxed Doubles, so any unset sum is null, and unboxing it into a double throws
     * NullPointerException.
     */
    private Double chargeSum;
    private Long childId;
    private String childName;
    private Double planConfirmedSum;
    /**
     * A separate stored field, not computed here from planSum or planConfirmedSum, so callers must
     * set it themselves.
     */
    private Double planNotPaying;
    private Double planSum;

    public Double getChargeSum() {
        return chargeSum;
    }

    public Long getChildId() {
        return childId;
    }

    public String getChildName() {
        return childName;
    }

    public Double getPlanConfirmedSum() {
        return planConfirmedSum;
    }

    public Double getPlanNotPaying() {
        return planNotPaying;
    }

    public Double getPlanSum() {
        return planSum;
    }

    public void setChargeSum(Double chargeSum) {
        this.chargeSum = chargeSum;
    }

    public void setChildId(Long childId) {
        this.childId = childId;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setPlanConfirmedSum(Double planConfirmedSum) {
        this.planConfirmedSum = planConfirmedSum;
    }

    public void setPlanNotPaying(Double planNotPaying) {
        this.planNotPaying = planNotPaying;
    }

    public void setPlanSum(Double planSum) {
        this.planSum = planSum;
    }
}

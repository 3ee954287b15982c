/*
 * Holds one child's row from the plan-compare-details request: an id, a name and three long
 * counters, in plain fields with accessors.
 */
package com.renvovan.cicada.business.paymentRemind.domain;

public class PaymentChild {
    private long childId;
    private String childName;
    /**
     * These counters are primitives and stay 0 unless set, so a missing value cannot be told apart
     * from a real zero.
     */
    private long planConfirmedSum;
    private long planNotPaying;
    private long planSum;

    public long getChildId() {
        return childId;
    }

    public String getChildName() {
        return childName;
    }

    public long getPlanConfirmedSum() {
        return planConfirmedSum;
    }

    public long getPlanNotPaying() {
        return planNotPaying;
    }

    public long getPlanSum() {
        return planSum;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setPlanConfirmedSum(long planConfirmedSum) {
        this.planConfirmedSum = planConfirmedSum;
    }

    public void setPlanNotPaying(long planNotPaying) {
        this.planNotPaying = planNotPaying;
    }

    public void setPlanSum(long planSum) {
        this.planSum = planSum;
    }
}

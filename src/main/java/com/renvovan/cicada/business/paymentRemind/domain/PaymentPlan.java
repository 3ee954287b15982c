/*
 * Holds the plan comparison returned by the plan report request: three long counters plus a list
 * of PaymentClass rows in reports.
 */
package com.renvovan.cicada.business.paymentRemind.domain;

import java.util.List;

public class PaymentPlan {
    private long planConfirmedSum;
    private long planNotPaying;
    private long planSum;

    /**
     * The presenter hands this list to the plan view unchanged, and it stays null unless set.
     */
    private List<PaymentClass> reports;

    public long getPlanConfirmedSum() {
        return planConfirmedSum;
    }

    public long getPlanNotPaying() {
        return planNotPaying;
    }

    public long getPlanSum() {
        return planSum;
    }

    public List<PaymentClass> getReports() {
        return reports;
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

    public void setReports(List<PaymentClass> reports) {
        this.reports = reports;
    }
}

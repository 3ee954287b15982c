/*
 * Wraps the childsReport response. Only totalInfo is read, and the presenter skips showing it when
 * it is null.
 */
package com.renvovan.cicada.business.StatisticalAnalysis.domain;

public class ChildReport {

    private ChildAttendanceData totalInfo;

    public ChildAttendanceData getTotalInfo() {
        return totalInfo;
    }

    public void setTotalInfo(ChildAttendanceData totalInfo) {
        this.totalInfo = totalInfo;
    }
}

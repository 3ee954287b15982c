/*
 * Wraps the TotalInfoBean under conditions in the monthly statistics. Because the class is
 * package-private, only code in this package can name its type.
 */
package com.renvovan.cicada.business.attendance_child.domain;

import com.google.gson.Gson;

class ConditionsBean {
    private TotalInfoBean totalInfo;

    public static ConditionsBean objectFromData(String str) {

        return new Gson().fromJson(str, ConditionsBean.class);
    }

    public TotalInfoBean getTotalInfo() {
        return totalInfo;
    }

    public void setTotalInfo(TotalInfoBean totalInfo) {
        this.totalInfo = totalInfo;
    }
}

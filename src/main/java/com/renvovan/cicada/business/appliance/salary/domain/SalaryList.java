/*
 * Wraps the queryPushList reply; the presenter passes its list to SalaryListView.showList
 * unchanged, even when it is null.
 */
package com.renvovan.cicada.business.appliance.salary.domain;

import java.util.List;

public class SalaryList {
    //工资条列表
    private List<SalaryListItem> list;

    public List<SalaryListItem> getList() {
        return list;
    }

    public void setList(List<SalaryListItem> list) {
        this.list = list;
    }
}

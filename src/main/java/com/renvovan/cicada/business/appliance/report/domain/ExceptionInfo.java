/*
 * Pairs a date string with the list of exception item strings for that date; both are stored as
 * given, without parsing or copying.
 */
package com.renvovan.cicada.business.appliance.report.domain;

import java.util.List;

/**
 * 异常详情
 *
 */
public class ExceptionInfo {
    private String date;
    private List<String> itemList;

    public String getDate() {
        return date;
    }

    public List<String> getItemList() {
        return itemList;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setItemList(List<String> itemList) {
        this.itemList = itemList;
    }
}

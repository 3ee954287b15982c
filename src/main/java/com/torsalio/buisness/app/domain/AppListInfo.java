/*
 * Groups AppInfo entries under one type name. The list is stored exactly as given, without copying
 * it and without replacing null.
 */
package com.torsalio.buisness.app.domain;

import java.util.List;

/**
 * 一类应用：类型名和其中的应用。
 */
public class AppListInfo {

    private String appType;
    private List<AppInfo> appList;

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public List<AppInfo> getAppList() {
        return appList;
    }

    public void setAppList(List<AppInfo> appList) {
        this.appList = appList;
    }
}

/*
 * Holds one entry of an app list, its display name and an int icon value; AppListInfo groups these
 * entries by type.
 */
package com.torsalio.buisness.app.domain;


/**
 * 应用列表里的一个应用：名字和图标。
 */
public class AppInfo {

    private String appName;
    private int appIcon;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(int appIcon) {
        this.appIcon = appIcon;
    }
}

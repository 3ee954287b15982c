/*
 * Serializable public-account menu entry with an id, display name, sort number and url, filled
 * through setters; PublicAccountMenuInfo extends it with children. SonMenuPopup lists entries by
 * meunName and passes the selected entry whole to WebViewLauncher.openMenu.
 */
package com.torsalio.buisness.message.domain;

import java.io.Serializable;

/**
 * 公众号的子菜单
 */
public class PublicAccountSonMenuInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private long id;
    private String meunName;
    private int sortNo;
    private String url;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMeunName() {
        return meunName;
    }

    public void setMeunName(String meunName) {
        this.meunName = meunName;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

package com.torsalio.buisness.message.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 公众号聊天底部的菜单，可带子菜单
 */
public class PublicAccountMenuInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private long id;
    private String meunName;
    private int sortNo;
    private String url;
    private List<PublicAccountSonMenuInfo> sonMeun;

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

    public List<PublicAccountSonMenuInfo> getSonMeun() {
        return sonMeun;
    }

    public void setSonMeun(List<PublicAccountSonMenuInfo> sonMeun) {
        this.sonMeun = sonMeun;
    }
}

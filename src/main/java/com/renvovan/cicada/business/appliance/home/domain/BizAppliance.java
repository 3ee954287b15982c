/*
 * Holds one row of the appliance grid: a view type plus an optional title, a single info, a list
 * of infos and a list of banners. ApplianceFragment's grid gives a type-1 row one of three columns
 * and any other type the full row width.
 */
package com.renvovan.cicada.business.appliance.home.domain;

import com.renvovan.startup.common.domain.Banner;

import java.util.List;

public class BizAppliance {
    private String title;
    /**
     * Defaults to -1, so a row built without a type spans the full width in the fragment's grid.
     */
    private int viewType = -1;
    private ApplianceInfo info;
    private List<ApplianceInfo> mList;
    private List<Banner> bannerList;

    public BizAppliance() {
    }

    public BizAppliance(int viewType) {
        this.viewType = viewType;
    }

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public ApplianceInfo getInfo() {
        return info;
    }

    public String getTitle() {
        return title;
    }

    public int getViewType() {
        return viewType;
    }

    public List<ApplianceInfo> getmList() {
        return mList;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public void setInfo(ApplianceInfo info) {
        this.info = info;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setmList(List<ApplianceInfo> mList) {
        this.mList = mList;
    }

}

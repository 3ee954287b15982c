/*
 * Plain bean for one banner entry: a code, a URL for the banner content and a URL to open on
 * click. It has getters and setters only. No constructor is declared, so every field starts null
 * until it is set.
 */
package com.renvovan.cicada.business.appliance.home.domain;

public class FlowTreasureBannerInfo {
    private String adsenseCode;
    private String adsenseUrl;
    private String skipUrl;

    public String getAdsenseCode() {
        return adsenseCode;
    }

    public String getAdsenseUrl() {
        return adsenseUrl;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public void setAdsenseCode(String adsenseCode) {
        this.adsenseCode = adsenseCode;
    }

    public void setAdsenseUrl(String adsenseUrl) {
        this.adsenseUrl = adsenseUrl;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }
}

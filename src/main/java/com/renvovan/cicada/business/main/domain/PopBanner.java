package com.renvovan.cicada.business.main.domain;

/**
 * 首页弹窗广告. status is 1 for a banner from getPopBanner and 2 for one built from the flow
 * treasure feed, whose title then holds the adsense code.
 */
public class PopBanner {
    private int id;
    private String title;
    private String image;
    private String url;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

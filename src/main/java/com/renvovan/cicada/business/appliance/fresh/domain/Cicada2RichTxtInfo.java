/*
 * Plain mutable holder for a rich-text item with a title, cover picture, detail link, body text
 * and a content URL. It implements neither Parcelable nor Serializable, so it cannot go into a
 * parcel or be serialized in its current form. Every field starts as null, and each getter returns
 * its field unchanged.
 */
package com.renvovan.cicada.business.appliance.fresh.domain;

public class Cicada2RichTxtInfo {

    /**
     * 标题
     */
    private String title;

    /**
     * 缩略图
     */
    private String coverPic;

    /**
     * 跳转链接
     */
    private String detailUrl;

    /**
     * 内容
     */
    private String paper;

    private String contenturl;

    public String getContenturl() {
        return contenturl;
    }

    public void setContenturl(String contenturl) {
        this.contenturl = contenturl;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getPaper() {
        return paper;
    }

    public void setPaper(String paper) {
        this.paper = paper;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

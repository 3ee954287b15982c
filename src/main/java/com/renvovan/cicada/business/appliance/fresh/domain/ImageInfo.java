/*
 * Serializable holder for an image or video entry with a title, a link, picture and image strings,
 * a video URL and a video thumbnail. It is not Parcelable, which is why FreshInfo leaves it out of
 * its parcel. Every field starts null and is read or replaced only through its getter and setter.
 */
package com.renvovan.cicada.business.appliance.fresh.domain;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    private String title;
    private String url;
    private String pic;
    private String img;
    private String videoUrl;// app播放的视频地址
    private String videoThumbUrl;
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoThumbUrl() {
        return videoThumbUrl;
    }

    public void setVideoThumbUrl(String videoThumbUrl) {
        this.videoThumbUrl = videoThumbUrl;
    }
}

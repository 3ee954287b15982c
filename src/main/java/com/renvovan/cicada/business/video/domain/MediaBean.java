/*
 * Plain holder for one media item's display name, file path, duration, size and thumbnail path,
 * accessed only through getters and setters.
 */
package com.renvovan.cicada.business.video.domain;

public class MediaBean {

    private String displayName;
    private String path;
    /**
     * Duration is a boxed Integer and stays null if never set, while size is a primitive long that
     * defaults to 0.
     */
    private Integer duration;
    private long size;
    private String thumbPath;

    public String getDisplayName() {
        return displayName;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}

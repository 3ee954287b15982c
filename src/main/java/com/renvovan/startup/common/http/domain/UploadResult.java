package com.renvovan.startup.common.http.domain;

import java.io.Serializable;

/**
 * One file of an upload: its place in the caller's list, and its address (the local path
 * before the upload, the server's after it) with the picture's size the server reports.
 */
public class UploadResult implements Serializable {

    private int index;
    private String url;
    private int width;
    private int height;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}

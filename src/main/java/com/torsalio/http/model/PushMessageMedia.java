/*
 * Holds one media item: its remote url and length in seconds, an upload status and local path, and
 * pixel width and height, all plain properties.
 */
package com.torsalio.http.model;

import java.io.Serializable;

/**
 * A voice or video of a pushed message and its length in seconds.
 */
public class PushMessageMedia implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;
    /**
     * Whole seconds as an int; fractions are not kept here.
     */
    private int second;
    /**
     * uploadStatus is an int whose values are not interpreted here.
     */
    private int uploadStatus;
    /**
     * localPath and url are separate, so an item can have one without the other.
     */
    private String localPath;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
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

/*
 * Plain holder of an uploaded file's url and its width and height, each with a getter and setter
 * and no checks; the sizes read 0 and the url null until set, so an unknown size looks like a zero
 * one.
 */
package com.torsalio.http.model;

import java.io.Serializable;

/**
 * An uploaded file: its address on the server.
 */
public class AppUploadFile implements Serializable {
    private static final long serialVersionUID = 1L;
    private int width;
    private int height;
    private String url;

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

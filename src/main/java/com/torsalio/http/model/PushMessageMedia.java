package com.torsalio.http.model;

import java.io.Serializable;

/**
 * A voice or video of a pushed message and its length in seconds.
 */
public class PushMessageMedia implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;
    private int second;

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
}

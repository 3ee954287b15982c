/*
 * Holds three strings for a share, title, content text and image, with getters and setters and no
 * checks; each is null until set.
 */
package com.torsalio.http.model;

import java.io.Serializable;

/**
 * What a share shows: title, text and image.
 */
public class ShareJson implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String content;
    /**
     * img is a string, not loaded or checked here.
     */
    private String img;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}

package com.torsalio.http.model;

import java.io.Serializable;

/**
 * An uploaded file: its address on the server.
 */
public class AppUploadFile implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

package com.torsalio.http.model;

import java.io.Serializable;

/**
 * The head of a pushed message: its type and its JSON data.
 */
public class PushMessageHead implements Serializable {
    private static final long serialVersionUID = 1L;
    private String type;
    private String data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

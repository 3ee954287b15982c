package com.renvovan.startup.common.domain;

/**
 * The server's permission to upload files, handed on with each upload.
 */
public class UploadToken {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

package com.renvovan.startup.common.http.network;

/**
 * A server answer whose rtnCode is not the success code, carried to HttpSubscriber.
 */
public class ApiException extends RuntimeException {

    private final String code;

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

/*
 * Carries the server's answer envelope: a return code, a message, the business data as a string,
 * and a time stamp. isSuccess compares the code passed to it, not the stored rtnCode, with
 * BaseURL.APP_BUSINESS_SUCCESS, so callers must pass the code they want checked.
 */
package com.torsalio.http;

import java.io.Serializable;

/**
 * The server's answer envelope: its code, message, data and time stamp.
 */
public class ResponseData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String rtnCode;
    private String msg;
    /**
     * Kept as a raw string; turning it into a typed object is left to the caller.
     */
    private String bizData;
    private long ts;

    public String getRtnCode() {
        return rtnCode;
    }

    public void setRtnCode(String rtnCode) {
        this.rtnCode = rtnCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getBizData() {
        return bizData;
    }

    public void setBizData(String bizData) {
        this.bizData = bizData;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    /**
     * The constant is the receiver of equals, so a null code returns false.
     */
    public boolean isSuccess(String code) {
        return BaseURL.APP_BUSINESS_SUCCESS.equals(code);
    }
}

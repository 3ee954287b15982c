/*
 * Holds a watch-binding reply's status code and message as strings; setters store values and
 * getters return them unchanged.
 */
package com.torsalio.buisness.watch.domain;

/**
 {
     "rtnCode":"-1",
     "msg":"其他错误"
 }
 */
public class BindChildWatch {
    private String rtnCode;
    private String msg;

    public void setRtnCode(String rtnCode) {
        this.rtnCode = rtnCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRtnCode() {
        return rtnCode;
    }

    public String getMsg() {
        return msg;
    }
}

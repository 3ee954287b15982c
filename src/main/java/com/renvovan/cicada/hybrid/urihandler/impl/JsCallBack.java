/*
 * Reply sent back to the page after a native call: the res_fun string, a return code, a message
 * and a nested Result with event and data. toString serializes the whole object to JSON with
 * fastjson, which takes property names from the getters.
 */
package com.renvovan.cicada.hybrid.urihandler.impl;

import com.alibaba.fastjson.JSON;

/**
 * Js Call Back
 */
public class JsCallBack {
    private String res_fun;
    private String rtnCode;
    private String msg;

    public String getMsg() {
        return msg;
    }

    public String getRes_fun() {
        return res_fun;
    }

    public Result getResult() {
        return result;
    }

    public String getRtnCode() {
        return rtnCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRes_fun(String res_fun) {
        this.res_fun = res_fun;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setRtnCode(String rtnCode) {
        this.rtnCode = rtnCode;
    }

    /**
     * Starts as an empty Result, so a reply carries a result object unless setResult is given
     * null.
     */
    private Result result = new Result();

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    public static class Result {
        public Result() {
        }

        public Result(String data) {
            this.data = data;
        }

        /**
         * Both default to empty strings, so the JSON holds empty values instead of leaving the
         * fields out.
         */
        private String event = "";
        private String data = "";

        public String getData() {
            return data;
        }

        public String getEvent() {
            return event;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setEvent(String event) {
            this.event = event;
        }
    }
}

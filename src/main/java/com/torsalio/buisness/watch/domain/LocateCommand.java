/*
 * Holds the reply to a locate command: a status code and a message, both strings, kept exactly as
 * set and returned by the getters.
 */
package com.torsalio.buisness.watch.domain;

/**
 返回值		说  明
 {"rtnCode":"1","msg":"操作成功"}					操作成功
 {"rtnCode":"2","msg":"手表离线或者手表不存在"}			
 {"rtnCode":"7","msg":"无此手表命令配置"}			
 {"rtnCode":"-1","msg":"其他错误"}					
 */
public class LocateCommand {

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

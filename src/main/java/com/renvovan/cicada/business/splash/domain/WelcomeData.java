/*
 * Holds one splash-screen entry: an image address, a jump address, a validity window, an ad code
 * and a source type. The presenter caches it in AppPreferences and compares startLine and deadLine
 * with the server time stamp, inclusive at both ends. toString serializes the whole object to JSON
 * through fastjson.
 */
package com.renvovan.cicada.business.splash.domain;

import com.alibaba.fastjson.JSON;

/**
 * 启动页loadWelcomePage接口返回的JSON数据模型
 */

public class WelcomeData {
    /**
     * 启动页图片地址
     */
    private String photoUrl;

    /**
     * 启动页跳转地址
     */
    private String url;

    /**
     * 启动页生效开始时间
     */
    private long startLine;

    /**
     * 启动页生效结束时间
     */
    private long deadLine;

    /**
     * Set from the banner's ad code when an entry is built from the ad list. The splash screen
     * sends it with a click report when type is 2.
     */
    private String code;
    /**
     * 1：非联盟广告，2：联盟广告
     */
    private int type;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getStartLine() {
        return startLine;
    }

    public void setStartLine(long startLine) {
        this.startLine = startLine;
    }

    public long getDeadLine() {
        return deadLine;
    }

    public void setDeadLine(long deadLine) {
        this.deadLine = deadLine;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}

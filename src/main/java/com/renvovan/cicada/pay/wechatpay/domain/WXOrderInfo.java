/*
 * A fastjson bean whose field names are the JSON keys as written, lower case included, so the
 * server's object binds field by field. The one exception is the key "package", which is a Java
 * keyword and binds to packageType through JSONField.
 */
package com.renvovan.cicada.pay.wechatpay.domain;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The server-signed WeChat prepay order handed to the WeChat client.
 */
public class WXOrderInfo {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * Because "package" is reserved in Java, no field can carry that name. The annotation maps the
     * key both when parsing and when writing JSON.
     */
    @JSONField(name = "package")
    private String packageType;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}

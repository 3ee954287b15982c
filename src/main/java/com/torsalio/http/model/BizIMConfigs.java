/*
 * Holds connection settings for an instant-messaging link: an account area and password, an MQTT
 * broker host and port, and an HTTP path. They are read and written through plain getters and
 * setters, and toString renders them as JSON through fastjson.
 */
package com.torsalio.http.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class BizIMConfigs implements Serializable {

    private static final long serialVersionUID = 1L;


    /**
     * Fastjson builds the JSON from the public getters, so every property appears in the output;
     * null strings are left out under fastjson's default settings.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    private String accountArea;
    private String pwd;
    private String mqttHost;
    /**
     * A primitive int, so an unset port reads as 0 rather than null.
     */
    private int mqttPort;
    private String httpPath;

    public String getAccountArea() {
        return accountArea;
    }

    public void setAccountArea(String accountArea) {
        this.accountArea = accountArea;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getMqttHost() {
        return mqttHost;
    }

    public void setMqttHost(String mqttHost) {
        this.mqttHost = mqttHost;
    }

    public int getMqttPort() {
        return mqttPort;
    }

    public void setMqttPort(int mqttPort) {
        this.mqttPort = mqttPort;
    }

    public String getHttpPath() {
        return httpPath;
    }

    public void setHttpPath(String httpPath) {
        this.httpPath = httpPath;
    }
}

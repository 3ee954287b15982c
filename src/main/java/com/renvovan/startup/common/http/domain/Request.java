/*
 * Assembles the JSON body of a call. Builder collects either named params or a single data object,
 * plus an optional ClientInfo, and build() fills in a fresh ClientInfo when none was given. toJson
 * then writes clientInfo, a fixed style and data, in that key order. Because params sit in a
 * LinkedHashMap, named params keep the order they were added in.
 */
package com.renvovan.startup.common.http.domain;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.util.ScreenUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The body every call sends: {"clientInfo":{...},"style":"black","data":{...}}, data being the
 * params given one by one or one object given whole.
 */
public class Request {

    private final ClientInfo clientInfo;
    private final Object data;

    private Request(ClientInfo clientInfo, Object data) {
        this.clientInfo = clientInfo;
        this.data = data;
    }

    public String toJson() {
        // true makes fastjson keep insertion order, so clientInfo's keys are serialized in the
        // order put.
        JSONObject client = new JSONObject(true);
        client.put("version", clientInfo.version);
        client.put("clientType", clientInfo.clientType);
        client.put("clientModel", clientInfo.clientModel);
        client.put("clientOs", clientInfo.clientOs);
        client.put("cNet", clientInfo.cNet);
        JSONObject body = new JSONObject(true);
        body.put("clientInfo", client);
        body.put("style", "black");
        body.put("data", data);
        return JSON.toJSONString(body);
    }

    /**
     * The device a call comes from; filled from this device unless changed.
     */
    public static class ClientInfo {
        private String version;
        private String clientType = "android";
        /**
         * Model and OS are read when each ClientInfo is created, not once per app.
         */
        private String clientModel = ScreenUtils.getClientModel();
        private String clientOs = ScreenUtils.getClientOs();
        private String cNet;

        public ClientInfo() {
            // Without a StartupConfig context, version and cNet stay null.
            if (StartupConfig.getContext() != null) {
                version = ScreenUtils.getAppVersion(StartupConfig.getContext());
                cNet = ScreenUtils.getNetworkType(StartupConfig.getContext());
            }
        }

        public void setClientType(String clientType) {
            this.clientType = clientType;
        }
    }

    public static class Builder {
        private final Map<String, Object> params = new LinkedHashMap<>();
        private Object data;
        private ClientInfo clientInfo;

        public Builder withParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Builder withData(Object data) {
            this.data = data;
            return this;
        }

        public Builder withClientInfo(ClientInfo clientInfo) {
            this.clientInfo = clientInfo;
            return this;
        }

        public Request build() {
            // A data object set through withData replaces the params entirely; any withParam
            // values are then dropped. With neither set, data is the empty params map.
            return new Request(clientInfo != null ? clientInfo : new ClientInfo(), data != null ? data : params);
        }
    }
}

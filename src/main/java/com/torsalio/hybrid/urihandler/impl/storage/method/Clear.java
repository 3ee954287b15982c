/*
 * Wipes the WebLocalStorage store on request from web content and reports back to the page.
 * doMethod parses the JSON request into param and clears the stored data. callBack then builds a
 * JsCallBack with code "200", empty data and the request's req_fun, and loads it into the WebView
 * as a javascript: URL calling HybridJS.core.invokeWeb. A null parse result clears nothing, sends
 * no reply and returns false.
 */
package com.torsalio.hybrid.urihandler.impl.storage.method;

import android.webkit.WebView;

import com.torsalio.hybrid.urihandler.IUriMethod;
import com.torsalio.hybrid.urihandler.impl.JsCallBack;
import com.torsalio.hybrid.utils.JsonUtils;
import com.torsalio.hybrid.utils.WebLocalStorage;

/**
 * 清除缓存
 */
public class Clear implements IUriMethod {

    private WebView webView;

    public Clear(WebView webView) {
        this.webView = webView;
    }

    @Override
    public String getName() {
        return "storage.mapStorage.clear";
    }

    @Override
    public boolean doMethod(String params) {
        boolean result = false;
        // param is a field, not a local, because callBack reads req_fun from it, so it must be
        // assigned before callBack runs.
        param = JsonUtils.jsonToObject(params, SetItemParams.class);
        if (param != null) {
            WebLocalStorage.getInstance().clearData();
            result = true;
            callBack("");
        }
        return result;
    }

    private SetItemParams param;

    private class SetItemParams {
        private String key;
        private String req_fun;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getReq_fun() {
            return req_fun;
        }

        public void setReq_fun(String req_fun) {
            this.req_fun = req_fun;
        }
    }

    private void callBack(String data) {
        String callBackStr = param.getReq_fun();
        JsCallBack jsCallBack = new JsCallBack();
        JsCallBack.Result result = new JsCallBack.Result();
        result.setEvent("");
        result.setData(data);
        jsCallBack.setResult(result);
        jsCallBack.setRes_fun(callBackStr);
        jsCallBack.setRtnCode("200");
        String webUrl = String.format("javascript:HybridJS.core.invokeWeb('%s','%s')",
                escapeJsString(getName()), escapeJsString(jsCallBack.toString()));

        webView.loadUrl(webUrl);
    }

    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}

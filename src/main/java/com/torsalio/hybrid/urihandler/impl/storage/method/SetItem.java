/*
 * Stores one string under a key in the WebLocalStorage store for web content and acknowledges it.
 * doMethod parses the JSON request into param and writes param's value under param's key. callBack
 * then sends a JsCallBack with code "200", empty data and the request's req_fun to the page by
 * loading a javascript: URL that calls HybridJS.core.invokeWeb.
 */
package com.torsalio.hybrid.urihandler.impl.storage.method;

import android.webkit.WebView;

import com.torsalio.hybrid.urihandler.IUriMethod;
import com.torsalio.hybrid.urihandler.impl.JsCallBack;
import com.torsalio.hybrid.utils.JsonUtils;
import com.torsalio.hybrid.utils.WebLocalStorage;

/**
 * 保存本地键值对
 */
public class SetItem implements IUriMethod {

    private WebView webView;

    public SetItem(WebView webView) {
        this.webView = webView;
    }

    @Override
    public String getName() {
        return "storage.mapStorage.setItem";
    }

    @Override
    public boolean doMethod(String params) {
        boolean result = false;
        // param must be set before callBack, which reads req_fun from this field; a null parse
        // result skips both the write and the reply and returns false.
        param = JsonUtils.jsonToObject(params, SetItemParams.class);
        if (param != null) {
            // Key and value pass through as parsed; a request such as
            // {"key":"k","value":"v","req_fun":"f"} stores v under k.
            WebLocalStorage.getInstance().setStringValue(param.getKey(), param.getValue());
            result = true;
            callBack("");
        }
        return result;
    }


    private SetItemParams param;

    private class SetItemParams {
        private String key;
        private String value;
        private String req_fun;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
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

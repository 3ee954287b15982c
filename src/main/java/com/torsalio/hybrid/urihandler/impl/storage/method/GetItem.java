/*
 * Reads one string from the WebLocalStorage store for web content and returns it to the page.
 * doMethod parses the JSON request into param and looks up its key with an empty-string default.
 * callBack wraps the value in a JsCallBack with code "200" and the request's req_fun. It then
 * loads a javascript: URL that hands the escaped name and payload to HybridJS.core.invokeWeb.
 */
package com.torsalio.hybrid.urihandler.impl.storage.method;

import android.webkit.WebView;

import com.torsalio.hybrid.urihandler.IUriMethod;
import com.torsalio.hybrid.urihandler.impl.JsCallBack;
import com.torsalio.hybrid.utils.JsonUtils;
import com.torsalio.hybrid.utils.WebLocalStorage;

/**
 * 获取本地键值对的值
 */
public class GetItem implements IUriMethod {

    private WebView webView;

    public GetItem(WebView webView) {
        this.webView = webView;
    }

    @Override
    public String getName() {
        return "storage.mapStorage.getItem";
    }

    @Override
    public boolean doMethod(String params) {
        boolean result = false;
        param = JsonUtils.jsonToObject(params, SetItemParams.class);
        if (param != null) {
            // A missing key yields "", so the page cannot tell an absent key from one stored as an
            // empty string.
            String value = WebLocalStorage.getInstance().getStringValue(param.getKey(), "");
            result = true;
            callBack(value);
        }
        // False only when parsing gave null; in that case no callback is sent.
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
        // Reads the field that doMethod has just set, so callBack is only valid after a non-null
        // parse in the same call.
        String callBackStr = param.getReq_fun();
        JsCallBack jsCallBack = new JsCallBack();
        JsCallBack.Result result = new JsCallBack.Result();
        result.setEvent("");
        result.setData(data);
        jsCallBack.setResult(result);
        jsCallBack.setRes_fun(callBackStr);
        jsCallBack.setRtnCode("200");
        String callback = jsCallBack.toString();
        System.out.println("CallBack = " + callback);
        String webUrl = String.format("javascript:HybridJS.core.invokeWeb('%s','%s')",
                escapeJsString(getName()), escapeJsString(callback));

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

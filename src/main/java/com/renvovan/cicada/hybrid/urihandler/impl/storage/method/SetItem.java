/*
 * Writes one key-value pair into the shared WebLocalStorage and acknowledges it to JavaScript.
 * doMethod parses the JSON into SetItemParams held in param, stores value under key, then calls
 * callBack. callBack wraps empty data with the request's req_fun and code 200 in a JsCallBack and
 * runs HybridJS.core.invokeWeb through the WebView.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.storage.method;

import android.webkit.WebView;

import com.renvovan.cicada.hybrid.urihandler.IUriMethod;
import com.renvovan.cicada.hybrid.urihandler.impl.JsCallBack;
import com.renvovan.cicada.hybrid.utils.JsonUtils;
import com.renvovan.cicada.hybrid.utils.WebLocalStorage;

public class SetItem implements IUriMethod {


    private WebView webView;
    /**
     * Holds the latest parsed request. callBack reads req_fun from it, so the parse must succeed
     * before callBack runs.
     */
    private SetItemParams param;

    public SetItem(WebView webView) {
        this.webView = webView;
    }

    /**
     * 向JS传入返回值
     *
     * @param data 返回数据
     */
    private void callBack(String data) {
        String req_fun = param.getReq_fun();
        JsCallBack jsCallBack = new JsCallBack();
        JsCallBack.Result result = new JsCallBack.Result();
        result.setEvent("");
        result.setData(data);
        jsCallBack.setResult(result);
        jsCallBack.setRes_fun(req_fun);
        jsCallBack.setRtnCode("200");
        // The escaped JsCallBack text sits between single quotes, so an unescaped quote or
        // backslash in it would end the argument early.
        String str = "javascript:HybridJS.core.invokeWeb('" + getName() + "','" + escapeJsString(jsCallBack.toString()) + "')";
        webView.loadUrl(str);
    }

    /**
     * Escapes backslash, single and double quotes, CR, LF, U+2028 and U+2029 for a JavaScript
     * string literal. It also turns % into \x25 so the javascript: URL is not percent-decoded at
     * that point. For example 50% becomes 50\x25, and null gives an empty string.
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '%': sb.append("\\x25"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }


    /**
     * 写入本地存储项-执行类
     *
     * @param uri 参数对象的json串
     */
    @Override
    public boolean doMethod(String uri) {
        boolean isSuccess = false;
        param = JsonUtils.jsonToObject(uri, SetItemParams.class);
        if (param != null) {
            // Key and value are passed without a check, and the call reports success whenever the
            // JSON parses. For example {"key":"k","value":"v","req_fun":"f"} stores v under k and
            // answers the callback f.
            WebLocalStorage.getInstance().setStringValue(param.getKey(), param.getValue());
            callBack("");
            isSuccess = true;
        }
        return isSuccess;
    }

    @Override
    public String getName() {
        return "storage.mapStorage.setItem";
    }

    private class SetItemParams {

        private String key;
        private String value;
        private String req_fun;

        public String getKey() {
            return key;
        }

        public String getReq_fun() {
            return req_fun;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setReq_fun(String req_fun) {
            this.req_fun = req_fun;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }
}

/*
 * Answers the page's question of whether a pull-to-refresh is in progress. doMethod reads the
 * state from the hybrid view and parses the request for req_fun. When parsing gives an object, it
 * loads a javascript: URL whose result data is "true" or "false". It returns true even when
 * parsing fails, in which case nothing is sent.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.ui.method;

import android.webkit.WebView;

import com.renvovan.cicada.hybrid.urihandler.IHybridView;
import com.renvovan.cicada.hybrid.urihandler.IUriMethod;
import com.renvovan.cicada.hybrid.urihandler.impl.JsCallBack;
import com.renvovan.cicada.hybrid.utils.JsonUtils;

/**
 * 拉取刷新
 *
 */
public class IsRefresh implements IUriMethod {

    private IHybridView hybridView;
    private WebView webView;

    public IsRefresh(IHybridView hybridView, WebView webView) {
        this.hybridView = hybridView;
        this.webView = webView;
    }

    private class Param {
        private String req_fun;

        public String getReq_fun() {
            return req_fun;
        }

        public void setReq_fun(String req_fun) {
            this.req_fun = req_fun;
        }
    }

    /**
     * The data is the boolean as text, so a refresh in progress sends "true". Unlike the dialog
     * callbacks, this is sent even when req_fun is empty.
     */
    private void onCallBack(Param param, boolean b) {

        String req_fun = param.getReq_fun();

        JsCallBack js = new JsCallBack();
        js.setRes_fun(req_fun);
        js.setRtnCode("200");
        JsCallBack.Result result = new JsCallBack.Result();
        result.setEvent("");
        result.setData(String.valueOf(b));
        js.setResult(result);
        String s = String.format("javascript:HybridJS.core.invokeWeb('%s','%s')", getName(), escapeJsString(js.toString()));
        webView.loadUrl(s);
    }

    private static String escapeJsString(String value) {
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("%", "\\x25");
    }

    @Override
    public boolean doMethod(String paras) {
        // The state is read before the request is parsed, so the answer reflects the moment the
        // call arrived.
        boolean refreshing = hybridView.isRefreshing();
        Param param = JsonUtils.jsonToObject(paras, Param.class);
        if (param != null) {
            onCallBack(param, refreshing);
        }
        return true;
    }

    @Override
    public String getName() {
        return "ui.pullToRefresh.isRefreshing";
    }
}

/*
 * Opens a URL from the page either in the current WebView or in a new HybridActivity, chosen by
 * the targetType string in the JSON params.
 */
package com.torsalio.hybrid.urihandler.impl.ui.method;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.renvovan.cicada.hybrid.ui.HybridActivity;
import com.torsalio.hybrid.urihandler.IUriMethod;
import com.torsalio.hybrid.utils.JsonUtils;

/**
 * WebViewOpen
 *
 */
public class WebViewOpen implements IUriMethod {

    private WebView webView;

    /**
     * targetType values: "1" reuses the current WebView and "2" starts a new HybridActivity;
     * matching ignores case.
     */
    public static final String SINGLE_INSTANCE = "1";
    public static final String NEW_INSTANCE = "2";

    private Context context;

    public WebViewOpen(WebView webView) {
        this.webView = webView;
    }
    /**
     * The context is needed for targetType "2"; the one-argument constructor leaves it unset.
     */
    public WebViewOpen(WebView webView,Context context) {
        this.webView = webView;
        this.context  = context;
    }

    @Override
    public String getName() {
        return "ui.webview.open";
    }

    @Override
    public boolean doMethod(String params) {
        Param param = JsonUtils.jsonToObject(params, Param.class);
        String targetType = param.getTargetType();
        String decode = Uri.decode(param.getUrl());

        // Any other targetType, including a missing one, opens nothing but still returns true.
        if (SINGLE_INSTANCE.equalsIgnoreCase(targetType)) {
            webView.loadUrl(decode);
        } else if (NEW_INSTANCE.equalsIgnoreCase(targetType)) {
            Intent intent = new Intent(context,HybridActivity.class);
            // The decoded URL goes to the new activity under the "load_url" extra.
            intent.putExtra("load_url", decode);
            context.startActivity(intent);
        }

        return true;
    }


    private class Param {
        private String url;
        private String targetType;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTargetType() {
            return targetType;
        }

        public void setTargetType(String targetType) {
            this.targetType = targetType;
        }
    }


}

/*
 * Exposes web view navigation under the handler name "/ui/webview": opening a URL and leaving the
 * screen. The WebView and context go to WebViewOpen, which needs the context to start a new
 * HybridActivity, and the activity goes to WebViewExit, which finishes it.
 */
package com.torsalio.hybrid.urihandler.impl.ui.handler;

import android.content.Context;
import android.webkit.WebView;

import com.renvovan.cicada.hybrid.ui.HybridActivity;
import com.torsalio.hybrid.urihandler.impl.BaseUriHandler;
import com.torsalio.hybrid.urihandler.impl.ui.method.WebViewExit;
import com.torsalio.hybrid.urihandler.impl.ui.method.WebViewOpen;

/**
 * WebViewHandler
 *
 */
public class WebViewHandler extends BaseUriHandler {

    private WebView webView;
    private HybridActivity activity;
    public WebViewHandler(Context context,WebView webView,HybridActivity activity) {
        super(context);
        this.webView = webView;
        this.activity = activity;
    }

    @Override
    public void registerMethod() {
        registerMethod(new WebViewOpen(webView,context));
        registerMethod(new WebViewExit(activity));
    }

    @Override
    public String getHandlerName() {
        return "/ui/webview";
    }

}

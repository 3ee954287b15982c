/*
 * Registers methods to open and exit web views under "/ui/webview". WebViewOpen receives the
 * WebView and the base class's context. WebViewExit is built with no arguments.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.ui.handler;

import android.content.Context;
import android.webkit.WebView;

import com.renvovan.cicada.hybrid.urihandler.impl.BaseUriHandler;
import com.renvovan.cicada.hybrid.urihandler.impl.ui.method.WebViewExit;
import com.renvovan.cicada.hybrid.urihandler.impl.ui.method.WebViewOpen;

/**
 * 代理webview的打开和关闭
 *
 */

public class WebViewHandler extends BaseUriHandler {

    private WebView webView;

    public WebViewHandler(Context context, WebView webView) {
        super(context);
        this.webView = webView;
    }

    @Override
    public String getHandlerName() {
        return "/ui/webview";
    }

    @Override
    public void registerMethod() {
        registerMethod(new WebViewOpen(webView, context));
        registerMethod(new WebViewExit());
    }
}

/*
 * Routes page calls under /api/sharePlatform to the page-sharing method, built in registerMethod
 * from the context, hybrid view and WebView. The constructor takes the hybrid view before the
 * WebView, the reverse of the pay handler's order.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.api.handler;

import android.content.Context;
import android.webkit.WebView;

import com.renvovan.cicada.hybrid.urihandler.IHybridView;
import com.renvovan.cicada.hybrid.urihandler.impl.BaseUriHandler;
import com.renvovan.cicada.hybrid.urihandler.impl.api.method.SharePage;

/**
 * 分享 Handler
 */
public class ShareHandler extends BaseUriHandler {
    private IHybridView hybridView;
    private WebView webView;

    public ShareHandler(Context context, IHybridView hybridView, WebView webView) {
        super(context);
        this.hybridView = hybridView;
        this.webView = webView;
    }

    @Override
    public void registerMethod() {
        registerMethod(new SharePage(context, hybridView, webView));
    }

    @Override
    public String getHandlerName() {
        return "/api/sharePlatform";
    }
}

/*
 * Registers the pull-to-refresh methods under "/ui/pullToRefresh". RefresDone gets only the hybrid
 * view. IsRefresh also gets the WebView, because it sends its answer back to the page by loading a
 * javascript: URL into that view. Both are handed the same hybrid view instance.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.ui.handler;

import android.content.Context;
import android.webkit.WebView;

import com.renvovan.cicada.hybrid.urihandler.IHybridView;
import com.renvovan.cicada.hybrid.urihandler.impl.BaseUriHandler;
import com.renvovan.cicada.hybrid.urihandler.impl.ui.method.IsRefresh;
import com.renvovan.cicada.hybrid.urihandler.impl.ui.method.RefresDone;

/**
 * 拉取刷新
 *
 */

public class PullToRefreshHandler extends BaseUriHandler {

    private IHybridView hybridView;
    private WebView webView;

    public PullToRefreshHandler(Context context, IHybridView hybridView, WebView webView) {
        super(context);
        this.hybridView = hybridView;
        this.webView = webView;
    }

    @Override
    public String getHandlerName() {
        return "/ui/pullToRefresh";
    }

    @Override
    public void registerMethod() {
        registerMethod(new RefresDone(hybridView));
        registerMethod(new IsRefresh(hybridView, webView));
    }
}

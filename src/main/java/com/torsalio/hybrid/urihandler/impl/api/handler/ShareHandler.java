/*
 * Handler that serves one SharePage method and reports its name as "/api/sharePlatform". The
 * constructor keeps the hybrid view and WebView so registerMethod() can build the SharePage with
 * the base class's context.
 */
package com.torsalio.hybrid.urihandler.impl.api.handler;

import android.content.Context;
import android.webkit.WebView;

import com.torsalio.hybrid.urihandler.IHybridView;
import com.torsalio.hybrid.urihandler.impl.BaseUriHandler;
import com.torsalio.hybrid.urihandler.impl.api.method.SharePage;

/**
 * com.torsalio.hybrid.urihandler.impl.api.handler$
 *
 * @Desc ShareHandler
 */
public class ShareHandler extends BaseUriHandler{

    private IHybridView  hybridView;
    private WebView  webView;

    /**
     * Unlike PayHandler, this constructor takes the hybrid view before the WebView.
     */
    public ShareHandler(Context context, IHybridView hybridView, WebView webView) {
        super(context);
        this.hybridView=hybridView;
        this.webView=webView;
    }

    @Override
    public void registerMethod() {
        registerMethod(new SharePage(context,hybridView,webView));
    }

    @Override
    public String getHandlerName() {
        return "/api/sharePlatform";
    }
}

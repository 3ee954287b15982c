/*
 * Routes page calls under /api/pay to the payment method. The WebView and hybrid view given at
 * construction are handed to that method when registerMethod runs; until then the handler has no
 * methods and every call returns false.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.api.handler;

import android.content.Context;
import android.webkit.WebView;

import com.renvovan.cicada.hybrid.urihandler.IHybridView;
import com.renvovan.cicada.hybrid.urihandler.impl.BaseUriHandler;
import com.renvovan.cicada.hybrid.urihandler.impl.api.method.Payment;

/**
 * PayHandler
 */
public class PayHandler extends BaseUriHandler {
    private IHybridView hybridView;
    private WebView webView;

    public PayHandler(Context context, WebView webView, IHybridView hybridView) {
        super(context);
        this.webView = webView;
        this.hybridView = hybridView;
    }

    @Override
    public void registerMethod() {
        registerMethod(new Payment(context, webView, hybridView));
    }

    @Override
    public String getHandlerName() {
        return "/api/pay";
    }
}

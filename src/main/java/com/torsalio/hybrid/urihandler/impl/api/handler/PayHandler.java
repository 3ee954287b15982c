/*
 * Handler that serves one Payment method and reports its name as "/api/pay". The constructor keeps
 * the WebView and hybrid view so registerMethod() can build the Payment with the base class's
 * context.
 */
package com.torsalio.hybrid.urihandler.impl.api.handler;

import android.content.Context;
import android.webkit.WebView;

import com.torsalio.hybrid.urihandler.IHybridView;
import com.torsalio.hybrid.urihandler.impl.BaseUriHandler;
import com.torsalio.hybrid.urihandler.impl.api.method.Payment;

/**
 * @Desc Payment Handler
 */
public class PayHandler extends BaseUriHandler {

    private IHybridView hybridView;
    private WebView webView;

    public PayHandler(Context context,WebView webView,IHybridView hybridView) {
        super(context);
        this.webView=webView;
        this.hybridView=hybridView;
    }

    @Override
    public void registerMethod() {
        // Each call builds a new Payment and replaces any earlier one under the same name.
        registerMethod(new Payment(context,webView,hybridView));

    }

    @Override
    public String getHandlerName() {
        return "/api/pay";
    }
}

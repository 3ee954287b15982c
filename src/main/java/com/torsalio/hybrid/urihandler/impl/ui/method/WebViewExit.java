/*
 * Closes the hosting HybridActivity through AppManager when the page asks to exit; the params are
 * ignored and the call always reports success.
 */
package com.torsalio.hybrid.urihandler.impl.ui.method;

import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.hybrid.ui.HybridActivity;
import com.torsalio.hybrid.urihandler.IUriMethod;

/**
 * WebViewExit
 *
 */
public class WebViewExit implements IUriMethod {

    private HybridActivity activity;

    public WebViewExit(HybridActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getName() {
        return "ui.webview.exit";
    }

    @Override
    public boolean doMethod(String params) {
        AppManager.getInstance().finishActivity(activity);
        return true;
    }

}

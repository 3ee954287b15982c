/*
 * Groups the alert and confirm dialog methods under the handler name "/ui/dialog". Both get the
 * same context and WebView. They use the context to build the dialog and the WebView to send a
 * button's callback back to the page.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.ui.handler;

import android.content.Context;
import android.webkit.WebView;

import com.renvovan.cicada.hybrid.urihandler.impl.BaseUriHandler;
import com.renvovan.cicada.hybrid.urihandler.impl.ui.method.Alert;
import com.renvovan.cicada.hybrid.urihandler.impl.ui.method.Confirm;

/**
 * 对话框相关方法
 *
 */

public class DialogHandler extends BaseUriHandler {

    private WebView webView;

    public DialogHandler(Context context, WebView webView) {
        super(context);
        this.webView = webView;
    }

    @Override
    public String getHandlerName() {
        return "/ui/dialog";
    }

    @Override
    public void registerMethod() {
        registerMethod(new Alert(context, webView));
        registerMethod(new Confirm(context, webView));
    }
}

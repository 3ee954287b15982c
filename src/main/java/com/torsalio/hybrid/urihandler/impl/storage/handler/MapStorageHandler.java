/*
 * Groups the four key-value storage methods (set, get, remove and clear) under the handler name
 * "/storage/mapStorage". All four share the one WebView passed to the constructor and use it to
 * send results back to page script, while the Context goes to the base class.
 */
package com.torsalio.hybrid.urihandler.impl.storage.handler;

import android.content.Context;
import android.webkit.WebView;

import com.torsalio.hybrid.urihandler.impl.BaseUriHandler;
import com.torsalio.hybrid.urihandler.impl.storage.method.Clear;
import com.torsalio.hybrid.urihandler.impl.storage.method.GetItem;
import com.torsalio.hybrid.urihandler.impl.storage.method.RemoveItem;
import com.torsalio.hybrid.urihandler.impl.storage.method.SetItem;

public class MapStorageHandler extends BaseUriHandler {

    private WebView webView;

    public MapStorageHandler(Context context, WebView webView) {
        super(context);
        this.webView = webView;
    }

    @Override
    public String getHandlerName() {
        return "/storage/mapStorage";
    }

    @Override
    public void registerMethod() {
        registerMethod(new SetItem(webView));
        registerMethod(new GetItem(webView));
        registerMethod(new RemoveItem(webView));
        registerMethod(new Clear(webView));
    }

}

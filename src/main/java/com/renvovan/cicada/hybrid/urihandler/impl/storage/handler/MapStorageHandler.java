/*
 * Routes "/storage/mapStorage" requests to four storage methods: set, get, remove and clear. Each
 * of them reports back to JavaScript through the same WebView held here.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.storage.handler;

import android.content.Context;
import android.webkit.WebView;

import com.renvovan.cicada.hybrid.urihandler.impl.BaseUriHandler;
import com.renvovan.cicada.hybrid.urihandler.impl.storage.method.Clear;
import com.renvovan.cicada.hybrid.urihandler.impl.storage.method.GetItem;
import com.renvovan.cicada.hybrid.urihandler.impl.storage.method.RemoveItem;
import com.renvovan.cicada.hybrid.urihandler.impl.storage.method.SetItem;

/**
 * <p/>
 * 本地存储命令处理类
 *
 */
public class MapStorageHandler extends BaseUriHandler {

    private WebView webView;


    public MapStorageHandler(Context context,WebView webView) {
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
        // Only GetItem also receives the context, which it uses to read permission lists from the
        // database.
        registerMethod(new GetItem(context,webView));
        registerMethod(new RemoveItem(webView));
        registerMethod(new Clear(webView));
    }


}

package com.renvovan.cicada.hybrid.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.renvovan.cicada.hybrid.urihandler.IUriHandler;
import com.renvovan.cicada.hybrid.urihandler.impl.MethodInfo;
import com.renvovan.cicada.hybrid.utils.UriParser;
import com.renvovan.startup.common.http.ApiUrls;
import com.renvovan.startup.common.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class HybridWebChromeClient extends WebChromeClient {
    public static final String SCHEMA_YXB = "yxb://";
    /**
     * Keyed by each handler's getHandlerName, which UriParser.getPackageName must match for a call
     * to be routed.
     */
    private Map<String, IUriHandler> handlerMap = new HashMap<String, IUriHandler>();
    private Context context;
    private Handler handler;

    public HybridWebChromeClient(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Calls unregisterMethod on every handler but keeps them in the map.
     */
    public void clearUriHandler() {
        if (handlerMap != null) {
            for (Map.Entry<String, IUriHandler> entry : handlerMap.entrySet()) {
                entry.getValue().unregisterMethod();
            }
        }
    }

    public IUriHandler getUriHandler(String packageName) {
        return handlerMap.get(packageName);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

        if (message.startsWith(SCHEMA_YXB) && Uri.parse(ApiUrls.getWebBaseUrl()).getHost().equals(Uri.parse(url).getHost())) {
            Uri uri = null;
            try {
                // The message is URL-decoded as UTF-8 before parsing; on a decoding error the
                // error is logged and uri stays null.
                uri = Uri.parse(URLDecoder.decode(message, "utf-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                LogUtils.error("TAG",e.getMessage());
            }
            String packageName = UriParser.getPackageName(uri);
            IUriHandler uriHandler = handlerMap.get(packageName);
            if (null != uriHandler) {
                MethodInfo methodInfo = UriParser.getMethod(uri);
                if (methodInfo != null) {
                    // When a handler accepts the call, the prompt is confirmed and true is
                    // returned, so WebView shows no dialog; an unknown package, unparsed method or
                    // rejected call falls back to the default.
                    if (uriHandler.handleUri(methodInfo)) {
                        result.confirm(null);
                        return true;
                    }
                }
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Values below 100 become a LOADING message with the value, for example 45 moves the bar
        // to 45; exactly 100 sends LOAD_SUCCESS, which hides the bar.
        if (newProgress < 100) {
            if (null != handler)
                handler.sendMessage(Message.obtain(handler, HybridFragment.WEB_VIEW_LOADING, newProgress));
        } else if (newProgress == 100) {
            if (null != handler)
                handler.sendEmptyMessage(HybridFragment.WEB_VIEW_LOAD_SUCCESS);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // A title that the current URL contains is not sent, so text taken from the address does
        // not replace the header title.
        if( ( null!= handler) && (!view.getUrl().contains(title)) ){
            handler.sendMessage(Message.obtain(handler, HybridFragment.WEB_VIEW_SET_TITLE, title));
        }
    }

    /**
     * registerMethod runs before the handler is stored; a second handler with the same name
     * replaces the first in the map, and the first is not unregistered.
     */
    public void registerUriHandler(IUriHandler uriHandler) {
        uriHandler.registerMethod();
        handlerMap.put(uriHandler.getHandlerName(), uriHandler);
    }

}

/*
 * Routes the page's JavaScript prompt calls to native URI handlers, and forwards load progress and
 * titles to a Handler as messages. Handlers are registered by name. onJsPrompt accepts only
 * messages that start with the custom scheme and come from a page whose host matches the web base
 * URL. It decodes and parses the URI and picks the handler named in it. A prompt handled natively
 * is confirmed with null; every other case falls back to the default WebChromeClient behaviour.
 */
package com.torsalio.hybrid.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.renvovan.cicada.hybrid.ui.HybridActivity;
import com.renvovan.startup.common.http.ApiUrls;
import com.torsalio.hybrid.urihandler.IUriHandler;
import com.torsalio.hybrid.urihandler.impl.MethodInfo;
import com.torsalio.hybrid.utils.UriParser;
import com.torsalio.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * JsPrompt中处理URI.
 */
public class HybridWebChromeClient extends WebChromeClient {

    public static final String SCHEMA_CICADA = "cicada://";

    private Handler handler;
    /**
     * The map is keyed by handler name, so registering a second handler with the same name
     * replaces the first.
     */
    private Map<String,IUriHandler>  handlerMap =new HashMap<String,IUriHandler>();
    private Context context;
    public HybridWebChromeClient( Context context,Handler handler) {
        this.context =context;
        this.handler = handler;
    }

    public void registerUriHandler(IUriHandler iUriHandler){
        // Each handler sets up its methods before it can be reached through the map.
        iUriHandler.registerMethod();
        handlerMap.put(iUriHandler.getHandlerName(),iUriHandler);
    }

    public void clearUriHandler() {
        if(handlerMap != null)
            handlerMap.clear();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
                               JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, JsPromptResult result) {
        boolean handled;
        // The host check means a page on any host other than the web base URL's host gets the
        // ordinary prompt, even if its message starts with the scheme.
        if (message.startsWith(SCHEMA_CICADA) && Uri.parse(ApiUrls.getWebBaseUrl()).getHost().equals(Uri.parse(url).getHost())) {
            //先解码再解析URI
            Uri uri;
            try {
                // The whole message is URL-decoded before parsing so that encoded parameters
                // become readable. If decoding fails, uri is set to null and is still passed to
                // UriParser.
                uri = Uri.parse(URLDecoder.decode(message, "utf-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                Logger.e("TAG", e.getMessage());
                uri = null;
            }
            String handlerName = UriParser.getPackageName(uri);
            IUriHandler currentUriHandler = handlerMap.get(handlerName);
            if(currentUriHandler != null){
                MethodInfo info  = UriParser.getMethod(uri);
                if(info != null){
                    if(currentUriHandler.handleUri(info)){
                        // Confirming with null finishes the prompt for the page, and returning
                        // true stops the WebView from showing its own dialog.
                        result.confirm(null);
                        return true;
                    }else
                        handled = super.onJsPrompt(view, url, message, defaultValue, result);
                }else {
                    handled = super.onJsPrompt(view, url, message, defaultValue, result);
                }
            }else {
                    handled = super.onJsPrompt(view, url, message, defaultValue, result);
            }
        }
        else
        {
            handled = super.onJsPrompt(view, url, message, defaultValue, result);
        }

        return handled;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress below 100 updates the bar; for example, 42 is sent as a loading message
        // carrying 42. Exactly 100 reports success instead.
        if (newProgress < 100)
        {
            handler.sendMessage(Message.obtain(handler, HybridActivity.WEB_VIEW_LOADING, newProgress));
        }
        else if (newProgress == 100)
        {
            handler.sendEmptyMessage(HybridActivity.WEB_VIEW_LOAD_SUCCESS);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The page title reaches the header through the same Handler.
        handler.sendMessage(Message.obtain(handler, HybridActivity.WEB_VIEW_SET_TITLE, title));
    }




}

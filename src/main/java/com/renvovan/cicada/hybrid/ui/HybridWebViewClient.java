/*
 * Answers page load errors and serves cacheable web files from the app's assets. A load error
 * hides and clears the WebView and, when a handler was given, posts a failure message for the
 * hosting screen; SSL errors cancel the load. Requests to the build's base URL that end in
 * isCache=true are answered from a matching asset, and every other request returns null so the
 * WebView loads it normally.
 */
package com.renvovan.cicada.hybrid.ui;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvovan.startup.common.StartupConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class HybridWebViewClient extends WebViewClient {
    private Context context;
    private Handler handler;

    public HybridWebViewClient(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        handleLoadError(view);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError error) {
        // 证书校验失败时不继续加载
        sslErrorHandler.cancel();
    }

    /**
     * Hides the page and posts WEB_VIEW_LOAD_FAILURE to the handler. No message is sent when the
     * handler is null.
     */
    private void handleLoadError(WebView view) {
        view.setVisibility(View.INVISIBLE);
        view.stopLoading();
        view.clearView();
        if (handler != null) {
            handler.sendEmptyMessage(HybridFragment.WEB_VIEW_LOAD_FAILURE);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Both the prefix and the literal ending must match, so a query where isCache=true is
        // followed by another parameter is not intercepted.
        if (url.startsWith(StartupConfig.getBuildType().getBaseUrl()) && url.endsWith("isCache=true")) {
            // The asset path is the URL path without its leading slash and without the query, so a
            // request for /css/app.css?isCache=true opens the asset css/app.css.
            String path = Uri.parse(url).getPath().substring(1);
            // Takes the text after the last dot, e.g. css; a path with no dot yields the whole
            // path, which matches no branch and keeps the default type.
            String suffix = path.substring(path.lastIndexOf(".") + 1, path.length());
            // 文件后缀名
            String encoding = "UTF-8"; // 设置编码格式
            String MIMEType = "text/css"; // 设置文件类型
            if (suffix.equals("css")) {
                MIMEType = "text/css";
            } else if (suffix.equals("js")) {
                MIMEType = "application/x-javascript";
            } else if (suffix.equals("ttf")) {
                MIMEType = "application/octet-stream";
            } else if (suffix.equals("svg")) {
                MIMEType = "image/svg+xml";
            } else if (suffix.equals("woff")) {
                MIMEType = "application/octet-stream";
            } else if (suffix.equals("eot")) {
                MIMEType = "application/octet-stream";
            }
            try {
                InputStream stream = context.getAssets().open(path);
                // The constructor that takes headers exists from API 21; the wildcard CORS header
                // lets pages from other origins read the file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Access-Control-Allow-Origin", "*");

                    return new WebResourceResponse(MIMEType, encoding, 200, "OK", headers, stream);
                } else {
                    return new WebResourceResponse(MIMEType, encoding, stream);
                }
            } catch (IOException e) {
                // A missing or unreadable asset falls through to return null, so the WebView loads
                // the URL from the network.
                e.printStackTrace();
            }
        }
        return null;
    }
}

/*
 * Configures a WebView subclass for in-app pages. Each constructor runs the same setup. That setup
 * enables JavaScript, file, content and DOM storage access, wide viewport and zoom, tags the user
 * agent, and turns on page debugging in non-release builds. It ends by installing a chrome client
 * and a page client. The page client cancels any load that reports an SSL error, and its other
 * callbacks keep the default behaviour. Script objects are exposed through addJsInterface, and
 * destroyView hides, empties and destroys the view once its owner is done with it.
 */
package com.torsalio.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvovan.cicada.common.AppBuildInfo;
import com.torsalio.ui.bridge.JsBridge;
import com.torsalio.utils.Logger;

import java.lang.reflect.Method;

/**
 * WebView封装
 */
public class AppWebView extends WebView {
    /**
     * Looked up by reflection only on API levels below 17, so on newer levels both stay null.
     */
    private Method enablePlatformNotificationsMethod = null;
    private Method disablePlatformNotificationsMethod = null;

    public AppWebView(Context context) {
        super(context);
        this.initSettings();
    }

    public AppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initSettings();
    }

    public AppWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initSettings();
    }

    /**
     * Shared by all three constructors, so a view built in code and one inflated from XML get
     * identical settings.
     */
    private void initSettings() {

        // Content debugging needs API 19 and stays off in release builds. The setter is static, so
        // it applies to every WebView in the process.
        if (Build.VERSION.SDK_INT >= 19 && !AppBuildInfo.isRelease()) { // 开启WebView调试
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // 设置背景色
        this.setBackgroundColor(Color.WHITE);
        this.getSettings().setDefaultTextEncodingName("UTF-8");
        this.getSettings().setSupportZoom(true);
        this.getSettings().supportMultipleWindows();
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setAllowFileAccess(true);
        this.getSettings().setUseWideViewPort(true);
        this.getSettings().setLoadWithOverviewMode(true);
        this.getSettings().setBuiltInZoomControls(false);
        // The stock user agent is kept and a space-separated name/value token is appended after
        // it. Servers can then tell requests from this view while still seeing the engine's usual
        // string.
        String userAgent = this.getSettings().getUserAgentString() + " " + "AppName" + "/"
                + "zhiliao";
        this.getSettings().setUserAgentString(userAgent);
        if (Build.VERSION.SDK_INT >= 11) {
            this.getSettings().setAllowContentAccess(true);
        }
        // A NoSuchMethodException from either lookup resets both fields to null. The pair is
        // therefore either fully set or fully null.
        if (Build.VERSION.SDK_INT < 17) {
            try {
                this.enablePlatformNotificationsMethod = WebView.class.getMethod("enablePlatformNotifications", new Class[0]);
                this.disablePlatformNotificationsMethod = WebView.class.getMethod("disablePlatfromNotifications", new Class[0]);
            } catch (NoSuchMethodException e) {
                this.enablePlatformNotificationsMethod = null;
                this.disablePlatformNotificationsMethod = null;
                e.printStackTrace();
            }
        }
        if (Build.VERSION.SDK_INT >= 19) {
            if (!AppBuildInfo.isRelease()) {
                this.setWebContentsDebuggingEnabled(true);
            }
        }
        this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // 启用DOM存储
        if (Build.VERSION.SDK_INT >= 7) {
            this.getSettings().setDomStorageEnabled(true);
        }
        // Focus is dropped and any previous content is blanked before the clients are attached.
        clearFocus();
        clearView();
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        setWebViewClient();
    }

    public WebSettings getWebViewSetting(){
        return getSettings();
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    /**
     * Installs both the chrome client and the page client. Every override except
     * onReceivedSslError only defers to the default behaviour.
     */
    private void setWebViewClient() {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Cancelling the handler stops the load for any certificate error rather than
            // continuing it. An exception thrown by cancel is only logged.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
                try {
                    handler.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 增加JS接口
     *
     * @param bridge JS接口对象
     * @param names  可选的接口名，默认为cicada
     */
    public void addJsInterface(JsBridge bridge, String... names) {
        // Only the first name is used and any further names are ignored. A null or empty varargs
        // array falls back to the name cicada.
        if (names != null && names.length > 0) {
            this.addJavascriptInterface(bridge, names[0]);
        } else {
            this.addJavascriptInterface(bridge, "cicada");
        }
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
    }

    /**
     * 释放View
     */
    public void destroyView() {
        // Hides the view and removes its children before destroy. After destroy, the WebView must
        // not be called again.
        Logger.log("dev", "======destory");
        this.setVisibility(GONE);
        this.removeAllViews();
        this.destroy();
    }



}

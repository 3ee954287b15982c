/*
 * Applies one set of WebView settings from every constructor: JavaScript and DOM storage on, zoom
 * support without on-screen controls, a wide viewport with overview mode, UTF-8 as the default
 * encoding, and a suffix added to the user agent. It adds a helper that registers a JavaScript
 * bridge under one name and a teardown method. Each scroll change is forwarded to an optional
 * callback.
 */
package com.renvovan.startup.common.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView封装: 常用设置(脚本、缩放、DOM存储、UA后缀), 并把滚动位置告诉回调
 */
public class AppWebView extends WebView {

    public interface OnScrollChangedCallback {
        void onScroll(int l, int t);
    }

    private OnScrollChangedCallback onScrollChangedCallback;

    public AppWebView(Context context) {
        super(context);
        initSettings();
    }

    public AppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public AppWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    private void initSettings() {
        setBackgroundColor(Color.WHITE);
        WebSettings settings = getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
        // The suffix is appended to the platform's default agent string, so the normal browser
        // part stays in front of it.
        settings.setUserAgentString(settings.getUserAgentString() + " AppName/zhiliao");
        settings.setAllowContentAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    }

    public WebSettings getWebViewSetting() {
        return getSettings();
    }

    /**
     * Adds the object the page calls, under the name given, "cicada" when none is.
     */
    public void addJsInterface(Object bridge, String... names) {
        // Only the first name counts, and extra names are ignored. For example,
        // addJsInterface(obj) and addJsInterface(obj, (String[]) null) both register obj as
        // cicada.
        addJavascriptInterface(bridge, names != null && names.length > 0 ? names[0] : "cicada");
    }

    /**
     * Hides the view and frees it; it is not used again.
     */
    public void destroyView() {
        setVisibility(GONE);
        removeAllViews();
        destroy();
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        this.onScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            // Passes on only the new horizontal and vertical offsets; the old ones are dropped.
            onScrollChangedCallback.onScroll(l, t);
        }
    }
}

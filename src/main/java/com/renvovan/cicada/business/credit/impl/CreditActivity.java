/*
 * Shows a web page in a JavaScript-enabled WebView whose address comes from the launching Intent's
 * "product_url" extra and is loaded on create when not empty. The activity listens on the default
 * EventBus from creation until destruction and reloads that same address on the main thread when a
 * login success event arrives. The back key walks the page history before it closes the screen.
 */
package com.renvovan.cicada.business.credit.impl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.credit.domain.EMsgLoginSuccess;
import com.renvovan.startup.common.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 积分商城: shows the mall page handed in as "product_url" and loads it again after a login.
 */
public class CreditActivity extends BaseActivity {
    private WebView webView;
    private String productUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_credit);
        setViewTitle(getString(R.string.credit_mall_title));
        webView = (WebView) findViewById(R.id.credit_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        productUrl = getIntent().getStringExtra("product_url");
        if (!TextUtils.isEmpty(productUrl)) {
            webView.loadUrl(productUrl);
        }
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(EMsgLoginSuccess msg) {
        if (!TextUtils.isEmpty(productUrl)) {
            webView.loadUrl(productUrl);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pops page history first; only when no history is left does the key reach the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

package com.torsalio.ui.bridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Object a web page calls (as window.cicada): back(), goPage(name[, params]) and
 * sharePage(url, title) each become an operation "name://" with its params, handled on the main
 * thread by the screen's goToOperation. sharePage hands on the list [url, title].
 */
public abstract class JsBridge {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @JavascriptInterface
    public void back() {
        post("back://", null);
    }

    @JavascriptInterface
    public void goPage(String pageName) {
        post(pageName + "://", null);
    }

    @JavascriptInterface
    public void goPage(String pageName, String params) {
        post(pageName + "://", params);
    }

    @JavascriptInterface
    public void sharePage(String url, String title) {
        post("share://", new ArrayList<>(Arrays.asList(url, title)));
    }

    private void post(final String operation, final Object params) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                goToOperation(operation, params);
            }
        });
    }

    protected abstract void goToOperation(String operation, Object params);
}

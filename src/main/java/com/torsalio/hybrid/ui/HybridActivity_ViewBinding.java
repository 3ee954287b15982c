/*
 * Binds HybridActivity's view fields to the views with matching ids inside a source view, and sets
 * them back to null on unbind. The constructor fills every field at once, and each binding may be
 * unbound only once.
 */
package com.torsalio.hybrid.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class HybridActivity_ViewBinding<T extends HybridActivity> implements Unbinder {
    protected T target;

    @UiThread
    public HybridActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type, and the error
        // message names the field.
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
        target.header = Utils.findRequiredView(source, R.id.header_view, "field 'header'");
        target.ProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'ProgressBar'", ProgressBar.class);
        target.loadFailView = Utils.findRequiredViewAsType(source, R.id.ll_load_fail_view, "field 'loadFailView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws an exception instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mainLayout = null;
        target.webView = null;
        target.header = null;
        target.ProgressBar = null;
        target.loadFailView = null;

        this.target = null;
    }
}

/*
 * Binds HybridFragment's annotated fields to views found by id in the given root view. Each lookup
 * is required, and all but the header are cast to their field type. unbind sets the same fields
 * and the stored target to null, so calling it twice throws.
 */
package com.renvovan.cicada.hybrid.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.AppWebView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

public class HybridFragment_ViewBinding<T extends HybridFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HybridFragment_ViewBinding(T target, View source) {
    this.target = target;

    // header stays a plain View because the fragment only hands it to HeaderView and changes its
    // visibility.
    target.header = Utils.findRequiredView(source, R.id.header_view, "field 'header'");
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", AppWebView.class);
    target.ProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'ProgressBar'", ProgressBar.class);
    target.loadFailView = Utils.findRequiredViewAsType(source, R.id.ll_load_fail_view, "field 'loadFailView'", LinearLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.refreshHeaderView = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'refreshHeaderView'", RefreshHeaderView.class);
    target.reloadBtn = Utils.findRequiredViewAsType(source, R.id.btn_reload, "field 'reloadBtn'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.mainLayout = null;
    target.webView = null;
    target.ProgressBar = null;
    target.loadFailView = null;
    target.swipeToLoadLayout = null;
    target.refreshHeaderView = null;
    target.reloadBtn = null;

    this.target = null;
  }
}

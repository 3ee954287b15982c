/*
 * Binds MyOrderFragment's six view fields from the inflated layout and later clears them. The
 * constructor looks up each id in source and casts the view to the field's type; ButterKnife
 * throws if a required view is absent. unbind nulls the same fields and drops the target, so
 * calling it a second time throws IllegalStateException.
 */
package com.renvovan.cicada.business.myorder.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

public class MyOrderFragment_ViewBinding<T extends MyOrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyOrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field description is only used in the error message if the view is missing or has
    // the wrong type.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.fr_myorder_recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.refreshHeaderView = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'refreshHeaderView'", RefreshHeaderView.class);
    target.loadMoreFooterView = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'loadMoreFooterView'", LoadMoreFooterView.class);
    target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
    target.hasLoadAll = Utils.findRequiredViewAsType(source, R.id.fr_myorder_loadall, "field 'hasLoadAll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so the bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerview = null;
    target.swipeToLoadLayout = null;
    target.refreshHeaderView = null;
    target.loadMoreFooterView = null;
    target.llNodata = null;
    target.hasLoadAll = null;

    // Dropping the target releases the fragment and makes any further unbind call fail the check
    // above.
    this.target = null;
  }
}

/*
 * Binds PaySuccessFragment's refresh header, list, load-more footer, swipe layout and no-data text
 * from source by id into the fragment's package-visible fields. Each lookup throws when a view is
 * missing or has another type. unbind nulls those fields and the target, and a second unbind
 * throws IllegalStateException.
 */
package com.renvovan.cicada.business.paymentRemind.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

public class PaySuccessFragment_ViewBinding<T extends PaySuccessFragment>
    implements Unbinder {
  protected T target;

  @UiThread
  public PaySuccessFragment_ViewBinding(T target, View source) {
    this.target = target;

    // initView later hands the header and footer found here to the swipe layout, so these ids must
    // exist in the fragment's layout.
    target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'refreshHeader'", RefreshHeaderView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.loadMoreFooter = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'loadMoreFooter'", LoadMoreFooterView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.fr_approval_nodata, "field 'noData'", TextView.class);

  }

  /**
   * Subclasses that override unbind must call this one so the fragment's fields are cleared.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshHeader = null;
    target.recyclerView = null;
    target.loadMoreFooter = null;
    target.swipeToLoadLayout = null;
    target.noData = null;

    this.target = null;
  }
}

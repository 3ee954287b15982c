/*
 * Binds EnchashmentFragment's view fields. The constructor looks up each id in the source view and
 * assigns the cast result straight into the fragment, and unbind sets the same fields back to
 * null. findRequiredViewAsType throws when an id is absent or of another type, naming the field
 * from its description string. The fields handled here must match the fragment's @BindView fields
 * one for one.
 */
package com.renvovan.cicada.business.appliance.enchashment.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

public class EnchashmentFragment_ViewBinding<T extends EnchashmentFragment> implements Unbinder {
  /**
   * Null after unbind; it doubles as the flag that makes a second unbind throw.
   */
  protected T target;

  @UiThread
  public EnchashmentFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each class argument must match the field's declared type in the fragment, or the lookup
    // throws.
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.refreshHeaderView = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'refreshHeaderView'", RefreshHeaderView.class);
    target.loadMoreFooterView = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'loadMoreFooterView'", LoadMoreFooterView.class);
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.fr_enchashment_nodata, "field 'noDataTv'", TextView.class);
    target.hasLoadAll = Utils.findRequiredViewAsType(source, R.id.fr_enchashment_loadall, "field 'hasLoadAll'", TextView.class);
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.fr_enchashment_totalmoney, "field 'totalMoney'", TextView.class);
    target.applyMoney = Utils.findRequiredViewAsType(source, R.id.fr_enchashment_applymoney, "field 'applyMoney'", TextView.class);
    target.publish = Utils.findRequiredViewAsType(source, R.id.fr_enchashment_iv_publish, "field 'publish'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_enchashment_recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Releases the fragment's references to these views.
    target.swipeToLoadLayout = null;
    target.refreshHeaderView = null;
    target.loadMoreFooterView = null;
    target.noDataTv = null;
    target.hasLoadAll = null;
    target.totalMoney = null;
    target.applyMoney = null;
    target.publish = null;
    target.recyclerView = null;

    this.target = null;
  }
}

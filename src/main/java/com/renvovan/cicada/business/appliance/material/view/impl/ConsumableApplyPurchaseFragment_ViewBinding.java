/*
 * Connects the fragment's eight view fields to views found by id in its inflated layout, and later
 * releases them. The constructor uses Butter Knife's findRequiredViewAsType, which throws if a
 * view is missing or has the wrong type, so the layout must hold all eight ids. unbind nulls every
 * field and the stored target.
 */
package com.renvovan.cicada.business.appliance.material.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

public class ConsumableApplyPurchaseFragment_ViewBinding<T extends ConsumableApplyPurchaseFragment> implements Unbinder {
  /**
   * Held only between construction and unbind, and used by unbind to reach the fields it clears.
   */
  protected T target;

  @UiThread
  public ConsumableApplyPurchaseFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.ll_type = Utils.findRequiredViewAsType(source, R.id.fr_material_list_ll_type, "field 'll_type'", LinearLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.fr_material_list_nodata, "field 'tvNoData'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_material_list_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.hasLaodAll = Utils.findRequiredViewAsType(source, R.id.fr_material_list_loadall, "field 'hasLaodAll'", TextView.class);
    target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'refreshHeader'", RefreshHeaderView.class);
    target.loadMoreFooter = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'loadMoreFooter'", LoadMoreFooterView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.iv_add = Utils.findRequiredViewAsType(source, R.id.fr_material_list_add, "field 'iv_add'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_type = null;
    target.tvNoData = null;
    target.recyclerView = null;
    target.hasLaodAll = null;
    target.refreshHeader = null;
    target.loadMoreFooter = null;
    target.swipeToLoadLayout = null;
    target.iv_add = null;

    // Clearing the target makes this binding single-use.
    this.target = null;
  }
}

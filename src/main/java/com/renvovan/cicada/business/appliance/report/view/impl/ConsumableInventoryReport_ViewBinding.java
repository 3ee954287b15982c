/*
 * ButterKnife binding that fills the report fragment's @BindView fields from an inflated root view
 * and clears them again in unbind. The constructor must run after inflation and before initView
 * reads any field, and unbind may run only once per binding.
 */
package com.renvovan.cicada.business.appliance.report.view.impl;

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

/**
 * target is held only between construction and unbind; null marks the binding as cleared.
 */
public class ConsumableInventoryReport_ViewBinding<T extends ConsumableInventoryReport> implements Unbinder {
  protected T target;

  @UiThread
  public ConsumableInventoryReport_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing from the
    // layout or belongs to another view type, so every id here must exist in the fragment's
    // layout.
    target.dateTxt = Utils.findRequiredViewAsType(source, R.id.fr_material_datetxt, "field 'dateTxt'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.fr_material_list_type, "field 'type'", TextView.class);
    target.down = Utils.findRequiredViewAsType(source, R.id.fr_material_list_down, "field 'down'", ImageView.class);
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
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the torn-down view hierarchy be released while the fragment instance
    // stays alive.
    target.dateTxt = null;
    target.type = null;
    target.down = null;
    target.tvNoData = null;
    target.recyclerView = null;
    target.hasLaodAll = null;
    target.refreshHeader = null;
    target.loadMoreFooter = null;
    target.swipeToLoadLayout = null;
    target.iv_add = null;

    this.target = null;
  }
}

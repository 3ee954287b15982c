/*
 * Binds seven views of the WaitPublishRecipeFragment layout onto its fields when the view is
 * created, and clears them on unbind. Each lookup throws, naming the field, if its id is missing
 * or the view has another type, so a layout that lacks any of them fails at bind time. No click
 * listeners are attached here; the fragment sets up its own listeners and adapters in initView.
 * unbind nulls each field and then the target, so a second call throws.
 */
package com.renvovan.cicada.business.appliance.recipe.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

public class WaitPublishRecipeFragment_ViewBinding<T extends WaitPublishRecipeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public WaitPublishRecipeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_top = Utils.findRequiredViewAsType(source, R.id.fr_mypublish_rltitle, "field 'rl_top'", RelativeLayout.class);
    target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'refreshHeader'", RefreshHeaderView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_mypublish_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.loadMoreFooter = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'loadMoreFooter'", LoadMoreFooterView.class);
    // The header and footer bound just before and after are separate lookups, and initView later
    // hands both to this swipe layout.
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.fr_mypublish_nodata, "field 'tvNoData'", TextView.class);
    target.hasLaodAll = Utils.findRequiredViewAsType(source, R.id.fr_mypublish_loadall, "field 'hasLaodAll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind stops here rather than nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_top = null;
    target.refreshHeader = null;
    target.recyclerView = null;
    target.loadMoreFooter = null;
    target.swipeToLoadLayout = null;
    target.tvNoData = null;
    target.hasLaodAll = null;

    // Clearing the target last is what the check at the top relies on.
    this.target = null;
  }
}

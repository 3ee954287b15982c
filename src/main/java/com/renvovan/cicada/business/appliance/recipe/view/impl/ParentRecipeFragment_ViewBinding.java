/*
 * Connects each of the fragment's seven bound fields to its view in the inflated layout, checking
 * both that the view exists and that it has the expected type. unbind sets those fields and its
 * own target reference to null. A second unbind call throws.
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

public class ParentRecipeFragment_ViewBinding<T extends ParentRecipeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ParentRecipeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field description goes into that error message.
    target.rl_top = Utils.findRequiredViewAsType(source, R.id.fr_mypublish_rltitle, "field 'rl_top'", RelativeLayout.class);
    target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'refreshHeader'", RefreshHeaderView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_mypublish_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.loadMoreFooter = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'loadMoreFooter'", LoadMoreFooterView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.fr_mypublish_nodata, "field 'tvNoData'", TextView.class);
    target.hasLaodAll = Utils.findRequiredViewAsType(source, R.id.fr_mypublish_loadall, "field 'hasLaodAll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is null only after an earlier unbind, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_top = null;
    target.refreshHeader = null;
    target.recyclerView = null;
    target.loadMoreFooter = null;
    target.swipeToLoadLayout = null;
    target.tvNoData = null;
    target.hasLaodAll = null;

    // Dropping the reference to the fragment marks these bindings as cleared, which the check
    // above relies on.
    this.target = null;
  }
}

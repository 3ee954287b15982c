/*
 * Connects the views of the collection layout to the fragment's fields and wires the back button
 * to its onClick; unbind reverses this. The constructor looks up each view by id in the source
 * view and throws if one is missing or of the wrong type. It keeps the back button in backView so
 * unbind can remove its listener. unbind may be called only once: a second call finds target null
 * and throws IllegalStateException.
 */
package com.renvovan.cicada.business.mine.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

public class MineCollectionFragment_ViewBinding<T extends MineCollectionFragment> implements Unbinder {

  protected T target;

  /**
   * Held only so unbind can clear the click listener after the target's ivBack field has been
   * nulled.
   */
  private View backView;
  
  @UiThread
  public MineCollectionFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.fr_mycollection_rltitle, "field 'titleLayout'", RelativeLayout.class);
    View backButtonView = Utils.findRequiredView(source, R.id.fr_mycollection_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(backButtonView, R.id.fr_mycollection_back, "field 'ivBack'", ImageView.class);
    backView = backButtonView;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding one to
    // target.onClick.
    backButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.fr_mycollection_title, "field 'tvTitle'", TextView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.swipeRefreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'swipeRefreshHeader'", RefreshHeaderView.class);
    target.loadMoreFooterView = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'loadMoreFooterView'", LoadMoreFooterView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.fr_mycollection_nodata, "field 'tvNoData'", TextView.class);
    target.hasLoadAll = Utils.findRequiredViewAsType(source, R.id.fr_mycollection_loadall, "field 'hasLoadAll'", TextView.class);
    target.collectionRecycleView = Utils.findRequiredViewAsType(source, R.id.fr_mycollection_recyclerview, "field 'collectionRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field drops the fragment's references to views of a layout that is going
    // away.
    target.titleLayout = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.swipeToLoadLayout = null;
    target.swipeRefreshHeader = null;
    target.loadMoreFooterView = null;
    target.tvNoData = null;
    target.hasLoadAll = null;
    target.collectionRecycleView = null;

    // Removing the listener drops its reference to target. Clearing target afterwards is what
    // makes a repeat unbind throw.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}

/*
 * Fills the notice fragment's view fields from its root view and clears them again. The
 * constructor looks up each id in the source view and casts it to the field's type, failing with
 * the quoted field description if the view is missing or of another type. unbind nulls every field
 * and then drops the target, so calling it a second time throws IllegalStateException.
 */
package com.renvovan.cicada.business.msg.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

public class BizNoticeFragment_ViewBinding<T extends BizNoticeFragment> implements Unbinder {
  /**
   * Fragment whose fields are set; null after unbind, which marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public BizNoticeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.refreshHeaderView = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'refreshHeaderView'", RefreshHeaderView.class);
    target.loadMoreFooterView = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'loadMoreFooterView'", LoadMoreFooterView.class);
    target.llNoMoreData = Utils.findRequiredViewAsType(source, R.id.ll_no_more_data, "field 'llNoMoreData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, showNotices finds a null swipe layout and ignores incoming results.
    target.recyclerview = null;
    target.swipeToLoadLayout = null;
    target.refreshHeaderView = null;
    target.loadMoreFooterView = null;
    target.llNoMoreData = null;

    this.target = null;
  }
}

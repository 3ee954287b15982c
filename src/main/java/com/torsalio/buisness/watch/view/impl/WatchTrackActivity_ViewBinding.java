/*
 * Connects WatchTrackActivity's view fields to views in a layout, following ButterKnife's binding
 * pattern. The constructor looks up each id under source and assigns the view to the target, and
 * unbind clears every field and the target reference.
 */
package com.torsalio.buisness.watch.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class WatchTrackActivity_ViewBinding<T extends WatchTrackActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WatchTrackActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // mismatch fails here rather than later.
    target.mainFragment = Utils.findRequiredViewAsType(source, R.id.watchtrack_fragment, "field 'mainFragment'", FrameLayout.class);
    target.footerView = Utils.findRequiredView(source, R.id.watchtrack_footer_view, "field 'footerView'");
    target.watchtrack_ib_left=Utils.findRequiredViewAsType(source, R.id.watchtrack_ib_left, "field 'watchtrack_ib_left'",ImageView.class);
    target.watchtrack_ib_right=Utils.findRequiredViewAsType(source, R.id.watchtrack_ib_right, "field 'watchtrack_ib_right'",ImageView.class);
    target.watchtrack_tv_data=Utils.findRequiredViewAsType(source, R.id.watchtrack_tv_date, "field 'watchtrack_tv_data'", TextView.class);

 }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainFragment = null;
    target.footerView = null;
    target.watchtrack_ib_left=null;
    target.watchtrack_ib_right=null;
    target.watchtrack_tv_data=null;
    this.target = null;
  }
}

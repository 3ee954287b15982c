/*
 * Fills WatchRailActivity's five bound views (the empty-state layout, the list, both header
 * buttons and the child-name text) by looking up their ids in the source view. Each lookup fails
 * if the view is missing or has the wrong type. unbind sets every one of those fields and the
 * target back to null, so the views are no longer held. Calling unbind a second time throws an
 * IllegalStateException.
 */
package com.torsalio.buisness.watch.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class WatchRailActivity_ViewBinding<T extends WatchRailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WatchRailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each field name string is only used in the error message if its lookup fails.
    target.rlRail = Utils.findRequiredViewAsType(source, R.id.rl_rail, "field 'rlRail'", RelativeLayout.class);
    target.lvRail = Utils.findRequiredViewAsType(source, R.id.lv_rail, "field 'lvRail'", ListView.class);
    target.rail_buttonLeft = Utils.findRequiredViewAsType(source, R.id.rail_buttonLeft, "field 'rail_buttonLeft'", Button.class);
    target.rail_buttonRight = Utils.findRequiredViewAsType(source, R.id.rail_buttonRight, "field 'rail_buttonRight'", ImageButton.class);
    target.txtvChildName = Utils.findRequiredViewAsType(source, R.id.child_name, "field 'txtvChildName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target becomes null after the first unbind, so this check rejects any repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlRail = null;
    target.lvRail = null;
    target.rail_buttonLeft = null;
    target.rail_buttonRight = null;
    target.txtvChildName = null;

    this.target = null;
  }
}

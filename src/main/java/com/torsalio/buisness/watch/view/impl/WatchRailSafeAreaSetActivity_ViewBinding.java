/*
 * Connects WatchRailSafeAreaSetActivity to its layout through Butter Knife. The constructor finds
 * each view by id in the source view and assigns it to the matching field, and unbind sets every
 * field back to null so the views can be released.
 */
package com.torsalio.buisness.watch.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;
import com.torsalio.utils.rangeseekbar.RangeSeekBar;

public class WatchRailSafeAreaSetActivity_ViewBinding<T extends WatchRailSafeAreaSetActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards, which marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public WatchRailSafeAreaSetActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has the wrong type, naming the field in the message
    // so a layout mismatch fails at bind time.
    target.watchRailMap_radius = Utils.findRequiredViewAsType(source, R.id.watchRailMap_radius, "field 'watchRailMap_radius'", RangeSeekBar.class);
    target.watchRailMap_name = Utils.findRequiredViewAsType(source, R.id.watchRailMap_name, "field 'watchRailMap_name'", Button.class);
    target.watchRailMap_radius1 = Utils.findRequiredViewAsType(source, R.id.watchRailMap_radius1, "field 'watchRailMap_radius1'", TextView.class);
    target.watchRailMap_type = Utils.findRequiredViewAsType(source, R.id.watchRailMap_type, "field 'watchRailMap_type'", RadioGroup.class);
    target.watchRailMap_type1 = Utils.findRequiredViewAsType(source, R.id.watchRailMap_type1, "field 'watchRailMap_type1'", RadioButton.class);
    target.watchRailMap_type2 = Utils.findRequiredViewAsType(source, R.id.watchRailMap_type2, "field 'watchRailMap_type2'", RadioButton.class);
    target.watchRail_fragment = Utils.findRequiredViewAsType(source, R.id.watchRail_fragment, "field 'watchRail_fragment'", FrameLayout.class);
    target.buttonRight = Utils.findRequiredViewAsType(source, R.id.buttonRight, "field 'buttonRight'", Button.class);
    target.buttonLeft = Utils.findRequiredViewAsType(source, R.id.buttonLeft, "field 'buttonLeft'", Button.class);
    target.watchRail_tv_titile = Utils.findRequiredViewAsType(source, R.id.watchRail_tv_titile, "field 'watchRail_tv_titile'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.watchRailMap_radius = null;
    target.watchRailMap_name = null;
    target.watchRailMap_radius1 = null;
    target.watchRailMap_type = null;
    target.watchRailMap_type1 = null;
    target.watchRailMap_type2 = null;
    target.watchRail_fragment = null;
    target.buttonRight = null;
    target.buttonLeft = null;
    target.watchRail_tv_titile = null;

    this.target = null;
  }
}

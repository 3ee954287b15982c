/*
 * ButterKnife view binding for WatchHomeActivity. The constructor looks up ten views inside the
 * given source view and stores them in the activity's fields, and unbind sets those fields back to
 * null. The target is dropped after the first unbind, so a second call throws instead of clearing
 * fields again.
 */
package com.torsalio.buisness.watch.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class WatchHomeActivity_ViewBinding<T extends WatchHomeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WatchHomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife's Utils throws if the id is absent or the view has
    // another type, and names the field in its message.
    target.textViewNewChat1 = Utils.findRequiredViewAsType(source, R.id.textViewNewChat1, "field 'textViewNewChat1'", TextView.class);
    target.textViewNewChat2 = Utils.findRequiredViewAsType(source, R.id.textViewNewChat2, "field 'textViewNewChat2'", TextView.class);
    target.relvBatteryShow = Utils.findRequiredViewAsType(source, R.id.watchhome_relv_battery_show, "field 'relvBatteryShow'", RelativeLayout.class);
    target.txtvBatteryPersent = Utils.findRequiredViewAsType(source, R.id.watchhome_txtv_battery_persent, "field 'txtvBatteryPersent'", TextView.class);
    target.imgvBatteryImg = Utils.findRequiredViewAsType(source, R.id.watchhome_imgv_battery_img, "field 'imgvBatteryImg'", ImageView.class);
    target.childInfoView = Utils.findRequiredViewAsType(source, R.id.ll_child_info, "field 'childInfoView'", LinearLayout.class);
    target.childNameTV = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'childNameTV'", TextView.class);
    target.linearLayoutAdd = Utils.findRequiredViewAsType(source, R.id.linearLayoutAdd, "field 'linearLayoutAdd'", LinearLayout.class);
    target.imageViewAdd = Utils.findRequiredViewAsType(source, R.id.imageViewAdd, "field 'imageViewAdd'", ImageView.class);
    // viewShadow is kept as a plain View, so only its presence is checked, not its type.
    target.viewShadow = Utils.findRequiredView(source, R.id.viewShadow, "field 'viewShadow'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewNewChat1 = null;
    target.textViewNewChat2 = null;
    target.relvBatteryShow = null;
    target.txtvBatteryPersent = null;
    target.imgvBatteryImg = null;
    target.childInfoView = null;
    target.childNameTV = null;
    target.linearLayoutAdd = null;
    target.imageViewAdd = null;
    target.viewShadow = null;

    // Dropping the reference releases the activity and makes any later unbind fail fast.
    this.target = null;
  }
}

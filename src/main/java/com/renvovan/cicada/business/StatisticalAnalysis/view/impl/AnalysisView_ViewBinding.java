/*
 * Connects AnalysisView's view fields to the views in its inflated layout and later disconnects
 * them. The constructor looks up each id in the source view and assigns the result straight to the
 * target's fields, failing through ButterKnife's Utils when an id is missing or has the wrong
 * class. unbind nulls every field and then the target reference, so a second unbind throws.
 */
package com.renvovan.cicada.business.StatisticalAnalysis.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class AnalysisView_ViewBinding<T extends AnalysisView> implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the binding as spent.
   */
  protected T target;

  @UiThread
  public AnalysisView_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field in the error raised when a lookup fails. The pieChat
    // id must resolve to a PieChatView in the layout, not just any View.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    target.pieChat = Utils.findRequiredViewAsType(source, R.id.pieChat, "field 'pieChat'", PieChatView.class);
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'tvDone'", TextView.class);
    target.llDone = Utils.findRequiredViewAsType(source, R.id.ll_done, "field 'llDone'", LinearLayout.class);
    target.tvThing = Utils.findRequiredViewAsType(source, R.id.tv_thing, "field 'tvThing'", TextView.class);
    target.llThing = Utils.findRequiredViewAsType(source, R.id.ll_thing, "field 'llThing'", LinearLayout.class);
    target.tvAbsence = Utils.findRequiredViewAsType(source, R.id.tv_absence, "field 'tvAbsence'", TextView.class);
    target.llAbsence = Utils.findRequiredViewAsType(source, R.id.ll_absence, "field 'llAbsence'", LinearLayout.class);
    target.tvSick = Utils.findRequiredViewAsType(source, R.id.tv_sick, "field 'tvSick'", TextView.class);
    target.llSick = Utils.findRequiredViewAsType(source, R.id.ll_sick, "field 'llSick'", LinearLayout.class);
    target.tvDonePer = Utils.findRequiredViewAsType(source, R.id.tv_done_per, "field 'tvDonePer'", TextView.class);
    target.llCenterPer = Utils.findRequiredViewAsType(source, R.id.ll_center_per, "field 'llCenterPer'", LinearLayout.class);
    target.tvAllAtendance = Utils.findRequiredViewAsType(source, R.id.tv_all_atendance, "field 'tvAllAtendance'", TextView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
    target.llSection = Utils.findRequiredViewAsType(source, R.id.ll_section, "field 'llSection'", LinearLayout.class);
    target.linearLayoutNoDataIn = Utils.findRequiredViewAsType(source, R.id.linearLayoutNoDataIn, "field 'linearLayoutNoDataIn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Once these fields are null, any later show call on the target fails with
    // NullPointerException, because those methods dereference the fields.
    target.tvTitle = null;
    target.tvDetail = null;
    target.pieChat = null;
    target.tvDone = null;
    target.llDone = null;
    target.tvThing = null;
    target.llThing = null;
    target.tvAbsence = null;
    target.llAbsence = null;
    target.tvSick = null;
    target.llSick = null;
    target.tvDonePer = null;
    target.llCenterPer = null;
    target.tvAllAtendance = null;
    target.tvNoData = null;
    target.llSection = null;
    target.linearLayoutNoDataIn = null;

    this.target = null;
  }
}

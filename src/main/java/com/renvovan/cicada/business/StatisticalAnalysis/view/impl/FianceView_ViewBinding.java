/*
 * Binds FianceView's four amount TextViews to their ids in the inflated view_fiance layout,
 * failing when any id is missing. unbind clears the fields and the target, and throws
 * IllegalStateException if called a second time.
 */
package com.renvovan.cicada.business.StatisticalAnalysis.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class FianceView_ViewBinding<T extends FianceView> implements Unbinder {
  protected T target;

  @UiThread
  public FianceView_ViewBinding(T target, View source) {
    this.target = target;

    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
    target.tvExpenditure = Utils.findRequiredViewAsType(source, R.id.tv_expenditure, "field 'tvExpenditure'", TextView.class);
    target.tvCharge = Utils.findRequiredViewAsType(source, R.id.tv_charge, "field 'tvCharge'", TextView.class);
    target.tvRefund = Utils.findRequiredViewAsType(source, R.id.tv_refund, "field 'tvRefund'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, showDetail or clear on the target would dereference null fields.
    target.tvIncome = null;
    target.tvExpenditure = null;
    target.tvCharge = null;
    target.tvRefund = null;

    this.target = null;
  }
}

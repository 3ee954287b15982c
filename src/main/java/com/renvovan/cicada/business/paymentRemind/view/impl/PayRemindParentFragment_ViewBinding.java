/*
 * Binds PayRemindParentFragment's four text views and its detail container from source by id into
 * the fragment's package-visible fields. unbind nulls the same fields and the target, and a second
 * call throws IllegalStateException. Subclasses that override unbind must call this one.
 */
package com.renvovan.cicada.business.paymentRemind.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class PayRemindParentFragment_ViewBinding<T extends PayRemindParentFragment>
    implements Unbinder {
  protected T target;

  @UiThread
  public PayRemindParentFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type; the quoted string
    // names the field in that error.
    target.tvTotalFee = Utils.findRequiredViewAsType(source, R.id.tv_totalFee, "field 'tvTotalFee'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tvUserName'", TextView.class);
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_schoolName, "field 'tvSchoolName'", TextView.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_className, "field 'tvClassName'", TextView.class);
    target.llDetailContainer = Utils.findRequiredViewAsType(source, R.id.ll_detail_container, "field 'llDetailContainer'", LinearLayout.class);

  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTotalFee = null;
    target.tvUserName = null;
    target.tvSchoolName = null;
    target.tvClassName = null;
    target.llDetailContainer = null;

    this.target = null;
  }
}

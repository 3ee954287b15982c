/*
 * Connects PayOrderDetailFragment's view fields to its layout and later releases them. The
 * constructor finds each of the nine text views in source by id and assigns it straight into the
 * fragment's package-visible field. unbind sets those fields back to null and drops the target, so
 * a binder can be unbound only once.
 */
package com.renvovan.cicada.business.paymentRemind.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class PayOrderDetailFragment_ViewBinding<T extends PayOrderDetailFragment>
    implements Unbinder {
  protected T target;

  @UiThread
  public PayOrderDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the string
    // names the field in that error.
    target.money = Utils.findRequiredViewAsType(source, R.id.fr_childpay_detail_money, "field 'money'", TextView.class);
    target.childName = Utils.findRequiredViewAsType(source, R.id.fr_childpay_detail_childname, "field 'childName'", TextView.class);
    target.schoolName = Utils.findRequiredViewAsType(source, R.id.fr_childpay_detail_schoolname, "field 'schoolName'", TextView.class);
    target.className = Utils.findRequiredViewAsType(source, R.id.fr_childpay_detail_classname, "field 'className'", TextView.class);
    target.payType = Utils.findRequiredViewAsType(source, R.id.fr_childpay_detail_paytype, "field 'payType'", TextView.class);
    target.payNumber = Utils.findRequiredViewAsType(source, R.id.fr_childpay_detail_paynumber, "field 'payNumber'", TextView.class);
    target.currenType = Utils.findRequiredViewAsType(source, R.id.fr_childpay_detail_currentype, "field 'currenType'", TextView.class);
    target.payDate = Utils.findRequiredViewAsType(source, R.id.fr_childpay_detail_paydate, "field 'payDate'", TextView.class);
    target.chargeInfo = Utils.findRequiredViewAsType(source, R.id.fr_childpay_detail_chargeinfo, "field 'chargeInfo'", TextView.class);

  }

  /**
   * Subclasses that override unbind must call this one so the fields get cleared.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the fragment's view fields are null, so its code must not use them once unbound.
    target.money = null;
    target.childName = null;
    target.schoolName = null;
    target.className = null;
    target.payType = null;
    target.payNumber = null;
    target.currenType = null;
    target.payDate = null;
    target.chargeInfo = null;

    this.target = null;
  }
}

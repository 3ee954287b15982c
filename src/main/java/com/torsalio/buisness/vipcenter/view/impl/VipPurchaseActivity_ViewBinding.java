/*
 * Attaches VipPurchaseActivity's annotated view fields to views found in a source view and routes
 * three click targets to the activity's handler methods. The constructor looks up each required
 * view, assigns it to the target field and, for clickable ones, installs a debouncing listener
 * while keeping the view so unbind can detach it. unbind reverses all of this and can succeed only
 * once.
 */
package com.torsalio.buisness.vipcenter.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class VipPurchaseActivity_ViewBinding<T extends VipPurchaseActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener; payView and payForOtherView serve the same
   * purpose.
   */
  private View protocolView;

  private View payView;

  private View payForOtherView;

  @UiThread
  public VipPurchaseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field for the exception thrown when the id is missing or
    // has the wrong type.
    target.productListView = Utils.findRequiredViewAsType(source, R.id.lv_vip_product, "field 'productListView'", ListView.class);
    // One lookup serves both the field and its click handler.
    view = Utils.findRequiredView(source, R.id.tv_vip_protocol, "field 'protocolTextView' and method 'onHelpLinkEvent'");
    target.protocolTextView = Utils.castView(view, R.id.tv_vip_protocol, "field 'protocolTextView'", TextView.class);
    protocolView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been reset,
    // so a double tap does not fire onHelpLinkEvent twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpLinkEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'payBtn' and method 'onPayEvent'");
    target.payBtn = Utils.castView(view, R.id.btn_pay, "field 'payBtn'", LinearLayout.class);
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayEvent(p0);
      }
    });
    target.btnText = Utils.findRequiredViewAsType(source, R.id.tv_btn_text, "field 'btnText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_pay_for_other, "field 'payForOtherBtn' and method 'onPayForOtherEvent'");
    target.payForOtherBtn = Utils.castView(view, R.id.btn_pay_for_other, "field 'payForOtherBtn'", LinearLayout.class);
    payForOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayForOtherEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.productListView = null;
    target.protocolTextView = null;
    target.payBtn = null;
    target.btnText = null;
    target.payForOtherBtn = null;

    // Removing the listeners drops their captured reference to the activity.
    protocolView.setOnClickListener(null);
    protocolView = null;
    payView.setOnClickListener(null);
    payView = null;
    payForOtherView.setOnClickListener(null);
    payForOtherView = null;

    this.target = null;
  }
}

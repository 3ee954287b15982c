/*
 * Connects VipPaymentActivity's view fields and its new-address click to the views of an inflated
 * layout, and undoes that on unbind. The constructor looks up each view by id as a required view
 * of the expected type and stores it in the target's field. The new-address layout also gets a
 * debouncing click listener that calls onSelectAddressEvent. unbind clears the same fields,
 * removes that listener and drops the target, so a second call throws.
 */
package com.torsalio.buisness.vipcenter.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class VipPaymentActivity_ViewBinding<T extends VipPaymentActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener it sets.
   */
  private View newAddressView;

  @UiThread
  public VipPaymentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field when the id is missing or the view has
    // another type.
    target.totalFeeTextView = Utils.findRequiredViewAsType(source, R.id.tv_totalFee, "field 'totalFeeTextView'", TextView.class);
    target.tv_ordertotalfee = Utils.findRequiredViewAsType(source, R.id.tv_ordertotalfee, "field 'tv_ordertotalfee'", TextView.class);
    target.textViewCommodityName = Utils.findRequiredViewAsType(source, R.id.tv_vipName, "field 'textViewCommodityName'", TextView.class);
    target.textViewCommodityAttr = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'textViewCommodityAttr'", TextView.class);
    target.textViewOrderName = Utils.findRequiredViewAsType(source, R.id.tv_orderName, "field 'textViewOrderName'", TextView.class);
    target.textViewOrderId = Utils.findRequiredViewAsType(source, R.id.tv_orderNum, "field 'textViewOrderId'", TextView.class);
    target.textViewOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_ordercount, "field 'textViewOrderCount'", TextView.class);
    target.orderDisacountTextView = Utils.findRequiredViewAsType(source, R.id.tv_orderdisacount, "field 'orderDisacountTextView'", TextView.class);
    target.orderUnitpriceTextView = Utils.findRequiredViewAsType(source, R.id.tv_unitprice, "field 'orderUnitpriceTextView'", TextView.class);
    target.remarkView = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'remarkView'", EditText.class);
    target.addrView = Utils.findRequiredViewAsType(source, R.id.ll_address_view, "field 'addrView'", LinearLayout.class);
    target.linearLayoutMaterial = Utils.findRequiredViewAsType(source, R.id.linearLayoutMaterial, "field 'linearLayoutMaterial'", LinearLayout.class);
    target.addrUserNameView = Utils.findRequiredViewAsType(source, R.id.tv_address_user_name, "field 'addrUserNameView'", TextView.class);
    target.addrPhoneView = Utils.findRequiredViewAsType(source, R.id.tv_address_phone, "field 'addrPhoneView'", TextView.class);
    target.addrDetailView = Utils.findRequiredViewAsType(source, R.id.tv_address_detail, "field 'addrDetailView'", TextView.class);
    // Same required lookup, but the error message names the method this view feeds.
    view = Utils.findRequiredView(source, R.id.linearLayoutNewAddress, "method 'onSelectAddressEvent'");
    newAddressView = view;
    // DebouncingOnClickListener ignores clicks that come too soon after a previous one, so one tap
    // opens a single address page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSelectAddressEvent(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field stops the activity from referencing the views after unbinding.
    target.totalFeeTextView = null;
    target.tv_ordertotalfee = null;
    target.textViewCommodityName = null;
    target.textViewCommodityAttr = null;
    target.textViewOrderName = null;
    target.textViewOrderId = null;
    target.textViewOrderCount = null;
    target.orderDisacountTextView = null;
    target.orderUnitpriceTextView = null;
    target.remarkView = null;
    target.addrView = null;
    target.linearLayoutMaterial = null;
    target.addrUserNameView = null;
    target.addrPhoneView = null;
    target.addrDetailView = null;

    // Removes the listener so the view no longer holds a reference back to the target.
    newAddressView.setOnClickListener(null);
    newAddressView = null;

    this.target = null;
  }
}

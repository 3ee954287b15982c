/*
 * Wires MyOrderDetailFragment's annotated view fields and click handler to views in its inflated
 * layout. The constructor looks up every required id, casts it to the field's type and assigns it
 * to the fragment. The pay button and both pay-way rows get listeners that forward to the
 * fragment's onClick. unbind reverses this by nulling the fragment's view fields and detaching the
 * three listeners, and it may run only once.
 */
package com.renvovan.cicada.business.myorder.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class MyOrderDetailFragment_ViewBinding<T extends MyOrderDetailFragment> implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null as the marker for bindings already
   * cleared.
   */
  protected T target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View payButtonView;

  private View alipayLayout;

  private View wechatPayLayout;

  @UiThread
  public MyOrderDetailFragment_ViewBinding(final T target, View view) {
    this.target = target;

    // Each lookup throws with the quoted description if the id is missing or has the wrong type,
    // so the layout must contain every one of these views.
    target.tvOrderStatus = Utils.findRequiredViewAsType(view, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.tvOrderDate = Utils.findRequiredViewAsType(view, R.id.tv_order_date, "field 'tvOrderDate'", TextView.class);
    target.tvOrderName = Utils.findRequiredViewAsType(view, R.id.tv_order_name, "field 'tvOrderName'", TextView.class);
    target.tvOrderFee = Utils.findRequiredViewAsType(view, R.id.tv_order_fee, "field 'tvOrderFee'", TextView.class);
    target.tvOrderPayway = Utils.findRequiredViewAsType(view, R.id.tv_order_payway, "field 'tvOrderPayway'", TextView.class);
    target.llPaySuccess = Utils.findRequiredViewAsType(view, R.id.ll_pay_success, "field 'llPaySuccess'", LinearLayout.class);
    target.tvOrderPaystatus = Utils.findRequiredViewAsType(view, R.id.tv_order_paystatus, "field 'tvOrderPaystatus'", TextView.class);
    target.tvOrderOrdernum = Utils.findRequiredViewAsType(view, R.id.tv_order_ordernum, "field 'tvOrderOrdernum'", TextView.class);
    target.ivCheckAlipay = Utils.findRequiredViewAsType(view, R.id.iv_check_alipay, "field 'ivCheckAlipay'", ImageView.class);
    target.ivCheckWechatPay = Utils.findRequiredViewAsType(view, R.id.iv_check_wechatPay, "field 'ivCheckWechatPay'", ImageView.class);
    target.linearLayoutPayway = Utils.findRequiredViewAsType(view, R.id.linearLayoutPayway, "field 'linearLayoutPayway'", LinearLayout.class);
    // The pay button is both a bound field and a click source, so it is found once, then cast, and
    // the description names both uses.
    View view1 = Utils.findRequiredView(view, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
    target.btnPay = Utils.castView(view1, R.id.btn_pay, "field 'btnPay'", Button.class);
    payButtonView = view1;
    // Debouncing listeners filter rapid repeated clicks before forwarding to onClick, which then
    // switches on the view id.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The pay-way rows have no fields on the fragment; they are bound only to route their clicks.
    alipayLayout = Utils.findRequiredView(view, R.id.ll_alipay, "method 'onClick'");
    alipayLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    wechatPayLayout = Utils.findRequiredView(view, R.id.ll_wechatpay, "method 'onClick'");
    wechatPayLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvOrderStatus = null;
    target.tvOrderDate = null;
    target.tvOrderName = null;
    target.tvOrderFee = null;
    target.tvOrderPayway = null;
    target.llPaySuccess = null;
    target.tvOrderPaystatus = null;
    target.tvOrderOrdernum = null;
    target.ivCheckAlipay = null;
    target.ivCheckWechatPay = null;
    target.linearLayoutPayway = null;
    target.btnPay = null;

    // Detaching each listener drops its reference to the fragment; each of these views is non-null
    // here because the constructor required it.
    payButtonView.setOnClickListener(null);
    payButtonView = null;
    alipayLayout.setOnClickListener(null);
    alipayLayout = null;
    wechatPayLayout.setOnClickListener(null);
    wechatPayLayout = null;

    // Marks the binding as cleared for the check above.
    this.target = null;
  }
}

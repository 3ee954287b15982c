/*
 * Connects VipPaymentActivity to its layout. The constructor looks up each annotated view by id in
 * source, checks its type and stores it in the activity's field. It also gives btn_pay, ll_alipay
 * and ll_wechatpay debouncing listeners that forward to target.onClick. unbind reverses this: it
 * nulls the activity's fields, detaches the three listeners and clears target, so calling it a
 * second time throws.
 */
package com.renvovan.cicada.business.vipcenter.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

/**
 * VipPaymentActivity_ViewBinding
 */

public class VipPaymentActivity_ViewBinding<T extends VipPaymentActivity>
    implements Unbinder {
  /**
   * Set in the constructor and cleared last in unbind. A null here means the bindings are already
   * gone.
   */
  protected T target;

  /**
   * The three clickable views are kept here only so unbind can detach their listeners.
   */
  private View payButtonView;

  private View alipayView;

  private View wechatPayView;

  /**
   * Each findRequired lookup throws when the id is missing or the view has another type. The
   * description string names the field or method that needed it.
   */
  @UiThread public VipPaymentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.totalFeeTextView =
        Utils.findRequiredViewAsType(source, R.id.tv_totalFee, "field 'totalFeeTextView'", TextView.class);
    target.tv_ordertotalfee =
        Utils.findRequiredViewAsType(source, R.id.tv_ordertotalfee, "field 'tv_ordertotalfee'",
            TextView.class);
    target.textViewCommodityName =
        Utils.findRequiredViewAsType(source, R.id.tv_vipName, "field 'textViewCommodityName'",
            TextView.class);
    target.textViewCommodityAttr =
        Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'textViewCommodityAttr'",
            TextView.class);
    target.textViewOrderName =
        Utils.findRequiredViewAsType(source, R.id.tv_orderName, "field 'textViewOrderName'",
            TextView.class);
    target.textViewOrderId =
        Utils.findRequiredViewAsType(source, R.id.tv_orderNum, "field 'textViewOrderId'", TextView.class);
    target.textViewOrderCount =
        Utils.findRequiredViewAsType(source, R.id.tv_ordercount, "field 'textViewOrderCount'",
            TextView.class);
    target.orderDisacountTextView =
        Utils.findRequiredViewAsType(source, R.id.tv_orderdisacount, "field 'orderDisacountTextView'",
            TextView.class);
    target.orderUnitpriceTextView =
        Utils.findRequiredViewAsType(source, R.id.tv_unitprice, "field 'orderUnitpriceTextView'",
            TextView.class);
    target.ivCheckAlipay =
        Utils.findRequiredViewAsType(source, R.id.iv_check_alipay, "field 'ivCheckAlipay'",
            ImageView.class);
    target.ivCheckWechatPay =
        Utils.findRequiredViewAsType(source, R.id.iv_check_wechatPay, "field 'ivCheckWechatPay'",
            ImageView.class);
    View view;
    // btn_pay is looked up once and serves two purposes: it fills buttonPay and receives the click
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'buttonPay' and method 'onClick'");
    target.buttonPay = Utils.castView(view, R.id.btn_pay, "field 'buttonPay'",
        Button.class);
    payButtonView = view;
    // Debouncing drops a second click that comes before the first is handled, so a quick double
    // tap on pay calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The payment rows get no field, only a listener, since the activity reacts to them just
    // through onClick.
    view = Utils.findRequiredView(source, R.id.ll_alipay, "method 'onClick'");
    alipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wechatpay, "method 'onClick'");
    wechatPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper @Override public void unbind() {
    T target = this.target;
    // Fails fast on a repeated unbind instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.totalFeeTextView = null;
    target.tv_ordertotalfee = null;
    target.textViewCommodityName = null;
    target.textViewCommodityAttr = null;
    target.textViewOrderName = null;
    target.textViewOrderId = null;
    target.textViewOrderCount = null;
    target.orderDisacountTextView = null;
    target.orderUnitpriceTextView = null;
    target.ivCheckAlipay = null;
    target.ivCheckWechatPay = null;
    target.buttonPay = null;

    // Detaching the listeners stops these views from keeping the activity reachable through the
    // forwarding callbacks.
    payButtonView.setOnClickListener(null);
    payButtonView = null;
    alipayView.setOnClickListener(null);
    alipayView = null;
    wechatPayView.setOnClickListener(null);
    wechatPayView = null;

    // Clearing target last makes any later unbind call hit the check above.
    this.target = null;
  }
}

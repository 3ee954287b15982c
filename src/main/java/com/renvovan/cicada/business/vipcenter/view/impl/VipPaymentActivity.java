/*
 * Shows a confirmed order and lets the user pay it. onCreate reads the OrderInfo from the intent,
 * fills the views and registers with EventBus. Tapping the two rows sets paymentType, and the pay
 * button starts the Alipay or WeChat presenter for that choice. A WeChat outcome arrives as a
 * sticky EventBus event; success leads to confirmOrder, failure to onPayFailed. onPaymentFinished
 * runs after Alipay success or the showNoUpdate callback: it posts three refresh events and pops
 * ActivityStack.
 */
package com.renvovan.cicada.business.vipcenter.view.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.live.domain.EMsgRefreshLiveList;
import com.renvovan.cicada.business.myorder.domain.EMsgPaySuccess;
import com.renvovan.cicada.business.pickupassistant.domain.EMsgRefreshPickUpOpen;
import com.renvovan.cicada.business.vipcenter.domain.EMsgWeChatPayResult;
import com.renvovan.cicada.business.vipcenter.domain.OrderInfo;
import com.renvovan.cicada.pay.aliaypay.presenter.AliPayPresenter;
import com.renvovan.cicada.pay.aliaypay.view.AliPayView;
import com.renvovan.cicada.pay.wechatpay.presenter.WeChatPayPresenter;
import com.renvovan.cicada.pay.wechatpay.view.WeChatPayView;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.renvovan.startup.common.util.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择支付方式界面
 */

public class VipPaymentActivity extends BaseActivity implements AliPayView, WeChatPayView {

  @BindView(R.id.tv_totalFee) TextView totalFeeTextView;
  @BindView(R.id.tv_ordertotalfee) TextView tv_ordertotalfee;
  @BindView(R.id.tv_vipName) TextView textViewCommodityName;
  @BindView(R.id.tv_comment) TextView textViewCommodityAttr;
  @BindView(R.id.tv_orderName) TextView textViewOrderName;
  @BindView(R.id.tv_orderNum) TextView textViewOrderId;
  @BindView(R.id.tv_ordercount) TextView textViewOrderCount;
  @BindView(R.id.tv_orderdisacount) TextView orderDisacountTextView;
  @BindView(R.id.tv_unitprice) TextView orderUnitpriceTextView;

  @BindView(R.id.iv_check_alipay) ImageView ivCheckAlipay;
  @BindView(R.id.iv_check_wechatPay) ImageView ivCheckWechatPay;

  @BindView(R.id.btn_pay) Button buttonPay;

  private OrderInfo orderInfo;
  /**
   * Starts at 0, so if the user never taps a payment row, the pay button uses Alipay.
   */
  private int paymentType = 0;// 支付类型 0:支付宝支付 1:微信支付
  private AliPayPresenter aliPay;//阿里支付
  /**
   * Stays null until the WeChat branch of startPayment runs. wechatPayResult uses that null to
   * ignore results while no WeChat payment was started here.
   */
  private WeChatPayPresenter weChatPay; // 微信支付

  private Context context;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_vip_payment);
    // Adds this screen to the shared stack that onPaymentFinished later pops.
    ActivityStack.getInstance().addActivity(this);
    StatusBarUtils.setStatusBarColor(this, Color.WHITE);
    this.context = this;
    // The order must be read first, because populateViews dereferences orderInfo right away. A
    // missing "vip_product_order" extra leaves it null.
    readOrderFromIntent();
    populateViews();
  }

  /**
   * 从页面传值中读出订单信息
   */
  private void readOrderFromIntent() {
    Intent intent = getIntent();
    orderInfo = intent.getParcelableExtra("vip_product_order");
  }

  /**
   * <p>在界面上显示商品详情等信息 </p>
   */
  private void populateViews() {

    setViewTitle(getResources().getString(R.string.vip_confirm_order));

    // The item name must be non-null, because contains is called on it directly.
    String name = orderInfo.getItemName();
    if (name.contains("安全特权")) {
      orderInfo.setItemName(name);
    }
    // 订单支付总金额
    totalFeeTextView.setText("￥" + orderInfo.getTotalFee());
    textViewCommodityName.setText(name);
    textViewOrderName.setText(name);
    textViewOrderId.setText(orderInfo.getOrderNum());
    // Appends the present as a red HTML span after the attribute text. For example, attribute
    // "Annual" with present "1 month" renders as "Annual" followed by a red " +1 month".
    textViewCommodityAttr.setText(Html.fromHtml(orderInfo.getItemAttr() + buildPresentHtml()));
    orderUnitpriceTextView.setText(orderInfo.getItemPrice());
    textViewOrderCount.setText(String.valueOf(orderInfo.getItemNum()));
    orderDisacountTextView.setText(orderInfo.getDiscount());
    tv_ordertotalfee.setText(orderInfo.getTotalFee());
    textViewCommodityName.setText(name);

    // 订单里是否需要调用第三方支付
    if (orderInfo.getIsExchange() == 0) {
      // 需要支付, 显示支付方式和支付按钮
      findViewById(R.id.linearLayoutPayway).setVisibility(View.VISIBLE);
      buttonPay.setText(context.getResources().getString(R.string.vip_confirm_pay_btn_text));
    } else {
      // 不需要支付，不显示支付方式，只显示确认订单
      findViewById(R.id.linearLayoutPayway).setVisibility(View.GONE);
      buttonPay.setText(context.getResources().getString(R.string.vip_confirm_order_text));
    }
    // Registered only after the views are filled. Because the WeChat result is a sticky
    // subscription, a result posted earlier is delivered as soon as this runs.
    EventBus.getDefault().register(this);
  }

  /**
   * <p>生成赠送信息</p>
   */
  private String buildPresentHtml() {
    String present = orderInfo.getPresent();
    // An empty or null present appends nothing, so only the attribute text is shown.
    if (TextUtils.isEmpty(present)) return "";
    return String.format("<font color=\"#FF0000\"> +%s</font> ", present);
  }

  /**
   * The two row clicks only record the choice and swap the checkbox icons. Payment begins only
   * when the pay button is tapped.
   */
  @OnClick({ R.id.ll_alipay, R.id.ll_wechatpay, R.id.btn_pay }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ll_alipay://支付宝支付
        paymentType = 0;
        ivCheckAlipay.setImageResource(R.drawable.checkbox_selected_blue);
        ivCheckWechatPay.setImageResource(R.drawable.checkbox_normal);
        break;
      case R.id.ll_wechatpay://微信支付
        paymentType = 1;
        ivCheckAlipay.setImageResource(R.drawable.checkbox_normal);
        ivCheckWechatPay.setImageResource(R.drawable.checkbox_selected_blue);
        break;
      case R.id.btn_pay://进行支付
        startPayment();
        break;
    }
  }

  /**
   * <p>微信支付结果处理 </p>
   *
   * @param event 微信支付结果
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN) public void wechatPayResult(
      EMsgWeChatPayResult event) {
    // The sticky event is removed first, so the same result is not delivered again to a later
    // registration.
    EventBus.getDefault().removeStickyEvent(event);
    // A result that arrives before this screen started a WeChat payment is dropped.
    if (weChatPay == null) {
      return;
    }
    if (event.isPaySuccess()) {
      // WeChat success is not final here. The order number is confirmed through the presenter,
      // which reports back through its view callbacks.
      weChatPay.confirmOrder(orderInfo.getOrderNum());
    } else {
      onPayFailed();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Pairs with the register call in populateViews, so EventBus no longer delivers to this
    // instance.
    EventBus.getDefault().unregister(this);
  }

  /**
   * 支付宝支付失败
   */
  @Override public void aliPayFailed(String msg) {
  }

  /**
   * 支付宝支付成功
   */
  @Override public void aliPaySuccess() {
    // Alipay success goes straight to the shared completion path.
    onPaymentFinished();
  }

  @Override
  public void showNoUpdate() {
    // This view callback ends in the same completion path as Alipay success.
    onPaymentFinished();
  }

  /**
   * 支付失败
   */
  @Override public void onPayFailed() {
  }

  /**
   * <p>通知相关页面刷新</p>
   */
  private void onPaymentFinished() {
    // 刷新接送服务界面
    EventBus.getDefault().post(new EMsgRefreshPickUpOpen());
    // 订单页面刷新页面
    EventBus.getDefault().post(new EMsgPaySuccess());
    // 刷新直播页面
    EventBus.getDefault().post(new EMsgRefreshLiveList());

    // Pops the shared ActivityStack that onCreate added this screen to.
    ActivityStack.getInstance().popActivity();
  }

  /**
   * 选择支付方式
   * paymentType 0: 支付宝支付 1:微信支付
   */
  private void startPayment() {
    if (paymentType == 0) {//支付宝支付
      // A new Alipay presenter is made on each tap. The order's name, total fee, attribute and
      // number are passed as they were received.
      aliPay = new AliPayPresenter(this, this);
      aliPay.createOrder(this, orderInfo.getItemName(), orderInfo.getTotalFee(),
          orderInfo.getItemAttr(), 0, orderInfo.getOrderNum(),
          1, 0L);
    } else {//微信支付
      weChatPay = new WeChatPayPresenter(this, this);
      // If WeChat is missing, only a toast is shown. weChatPay is already set, but no payment is
      // created, so no result event follows.
      if (weChatPay.isWeChatInstalled()) {//检验微信是否安装
        weChatPay.createOrder(orderInfo.getItemName(), orderInfo.getTotalFee(),
            orderInfo.getItemAttr(), 0, orderInfo.getOrderNum(),
            1, 0L);
      } else {
        showToast("请先安装微信");
      }
    }
  }
}

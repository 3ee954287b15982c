/*
 * Shows one order passed in the fragment arguments and, while it is unpaid, lets the user choose
 * Alipay or WeChat Pay and pay it. initView builds the presenter, renders the order and registers
 * with EventBus, and onDestroy unregisters. The pay button builds the chosen payment presenter.
 * Alipay reports back through aliPaySuccess, and WeChat through a sticky EventBus result that
 * leads to confirmOrder. aliPaySuccess and showNoUpdate both reach confirmPayment, which reloads
 * the order and broadcasts EMsgPaySuccess.
 */
package com.renvovan.cicada.business.myorder.view.impl;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.myorder.presenter.MyOrderPresenter;
import com.renvovan.cicada.business.myorder.domain.EMsgPaySuccess;
import com.renvovan.cicada.business.myorder.domain.OrderInfo;
import com.renvovan.cicada.business.myorder.view.OrderDetailView;
import com.renvovan.cicada.business.vipcenter.domain.EMsgWeChatPayResult;
import com.renvovan.cicada.pay.aliaypay.presenter.AliPayPresenter;
import com.renvovan.cicada.pay.aliaypay.view.AliPayView;
import com.renvovan.cicada.pay.wechatpay.presenter.WeChatPayPresenter;
import com.renvovan.cicada.pay.wechatpay.view.WeChatPayView;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.util.DateUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOrderDetailFragment extends BaseFragment implements OrderDetailView, AliPayView, WeChatPayView {

    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_order_date)
    TextView tvOrderDate;
    @BindView(R.id.tv_order_name)
    TextView tvOrderName;
    @BindView(R.id.tv_order_fee)
    TextView tvOrderFee;
    @BindView(R.id.tv_order_payway)
    TextView tvOrderPayway;
    @BindView(R.id.ll_pay_success)
    LinearLayout llPaySuccess;
    @BindView(R.id.tv_order_paystatus)
    TextView tvOrderPaystatus;
    @BindView(R.id.tv_order_ordernum)
    TextView tvOrderOrdernum;
    @BindView(R.id.iv_check_alipay)
    ImageView ivCheckAlipay;
    @BindView(R.id.iv_check_wechatPay)
    ImageView ivCheckWechatPay;
    @BindView(R.id.linearLayoutPayway)
    LinearLayout linearLayoutPayway;
    @BindView(R.id.btn_pay)
    Button btnPay;

    /**
     * Created in initView before the first showOrderDetail call, which uses it for the status and
     * pay-way text.
     */
    private MyOrderPresenter orderPresenter;
    /**
     * Replaced each time showOrderDetail runs; startPay and the payment callbacks read its order
     * number, name, fee and attributes.
     */
    private OrderInfo orderInfo;
    /**
     * startPay checks only for 0, so any other value selects WeChat Pay; the default selects
     * Alipay until a pay-way row is tapped.
     */
    private int payMethod = 0;//0-支付宝，1-微信
    private AliPayPresenter aliPayHelper;
    /**
     * Stays null until a WeChat payment is started here, and wechatPayResult relies on that to
     * ignore results it did not start.
     */
    private WeChatPayPresenter wechatPayHelper;

    public MyOrderDetailFragment() {
        super(R.layout.fragment_my_order_detail);
    }

    @Override
    protected void initView() {
        // This must run before the showOrderDetail call below, which calls into the presenter.
        orderPresenter = new MyOrderPresenter(getActivity(), this);

        // The caller must put the order under this exact key; the Parcelable is rebuilt through
        // OrderInfo.CREATOR.
        orderInfo = getArguments().getParcelable("transfer_data");
        showOrderDetail(orderInfo);
        //EventBus
        EventBus.getDefault().register(this);
    }

    /**
     * Each tap builds a fresh payment presenter and starts a payment for the existing order
     * number, using the order's name, fee and attributes. For WeChat, createOrder is called only
     * when isWeChatInstalled returns true; otherwise nothing further happens here.
     */
    private void startPay() {
        if (payMethod == 0) {
            aliPayHelper = new AliPayPresenter(this, this.getActivity());
            aliPayHelper.createOrder(this.getActivity(), orderInfo.getItemName(), orderInfo.getTotalFee(), orderInfo.getItemAttr(), 0, orderInfo.getOrderNum(), 1, 0L);
        } else {
            wechatPayHelper = new WeChatPayPresenter(getActivity(), this);
            if (wechatPayHelper.isWeChatInstalled()) {
                wechatPayHelper.createOrder(orderInfo.getItemName(), orderInfo.getTotalFee(), orderInfo.getItemAttr(), 0, orderInfo.getOrderNum(), 1, 0L);
            }
        }
    }

    /**
     * The two pay-way rows only update payMethod and swap the two checkbox images so exactly one
     * looks selected; only the pay button starts a payment.
     */
    @OnClick({R.id.ll_alipay, R.id.ll_wechatpay, R.id.btn_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_alipay:
                payMethod = 0;
                ivCheckAlipay.setImageResource(R.drawable.checkbox_selected_blue);
                ivCheckWechatPay.setImageResource(R.drawable.checkbox_normal);
                break;
            case R.id.ll_wechatpay:
                payMethod = 1;
                ivCheckAlipay.setImageResource(R.drawable.checkbox_normal);
                ivCheckWechatPay.setImageResource(R.drawable.checkbox_selected_blue);
                break;
            case R.id.btn_pay:
                startPay();
                break;
        }
    }

    /**
     * Reloads the order by its number through the presenter, then posts EMsgPaySuccess so other
     * EventBus subscribers can react.
     */
    private void confirmPayment(){
        orderPresenter.loadOrderDetail(orderInfo.getOrderNum());
        EventBus.getDefault().post(new EMsgPaySuccess());
    }

    @Override
    public void aliPaySuccess() {
        confirmPayment();
    }

    @Override
    public void aliPayFailed(String s) {
    }

    @Override
    public void showOrderDetail(OrderInfo orderInfo) {
        // Stored first so later payment steps use the order most recently shown.
        this.orderInfo = orderInfo;
        //修改订单名称
        String orderName = orderInfo.getItemName();
        // The renamed title is written back into the order itself, so startPay also sends the new
        // name. replaceAll takes a regex, but this pattern has no special characters.
        if (orderName.contains("安全特权")) {
            orderInfo.setItemName(orderName.replaceAll("安全特权", "接送助手"));
        }

        // A tradeStatus of 1 shows the success block, pay date and pay way, and hides the pay-way
        // chooser and pay button. Any other value, including the default 0, shows the chooser and
        // button instead.
        if (1 == orderInfo.getTradeStatus()) {
            linearLayoutPayway.setVisibility(View.GONE);
            llPaySuccess.setVisibility(View.VISIBLE);
            tvOrderDate.setVisibility(View.VISIBLE);
            btnPay.setVisibility(View.GONE);
            //日期
            tvOrderDate.setText(DateUtils.formatDate(getActivity(), orderInfo.getPayDate()));
            //支付方式
            tvOrderPayway.setText(orderPresenter.getPayWayText(orderInfo));
        } else {
            linearLayoutPayway.setVisibility(View.VISIBLE);
            llPaySuccess.setVisibility(View.GONE);
            tvOrderDate.setVisibility(View.GONE);
            btnPay.setVisibility(View.VISIBLE);
        }

        //名称
        tvOrderName.setText(orderInfo.getItemName());
        //金额
        tvOrderFee.setText("￥" + orderInfo.getTotalFee());
        //支付状态
        tvOrderPaystatus.setText(orderPresenter.getStatusText(orderInfo));
        //订单状态
        tvOrderStatus.setText(orderPresenter.getStatusText(orderInfo));
        //订单号
        tvOrderOrdernum.setText(orderInfo.getOrderNum());
        // The status colour follows the presenter's getOrderStatus, not tradeStatus: 1 gives green
        // and anything else gives red.
        if (1 == orderPresenter.getOrderStatus(orderInfo)) {
            tvOrderStatus.setTextColor(getActivity().getResources().getColor(R.color.text_color_green1));
        } else {
            tvOrderStatus.setTextColor(getActivity().getResources().getColor(R.color.text_color_red));
        }
    }

    @Override
    public void onPayFailed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so EventBus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showNoUpdate() {
        // This callback is handled exactly like Alipay success: it reloads the order and
        // broadcasts EMsgPaySuccess.
        confirmPayment();
    }

    /**
     * Because the subscription is sticky, a result posted before registration is delivered on
     * registration, on the main thread. If no WeChat payment was started here, the method returns
     * before removing the event, so it stays sticky. Otherwise the event is removed so it is not
     * delivered again, and on success the WeChat presenter confirms the order by its number.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void wechatPayResult(EMsgWeChatPayResult event) {
        if (wechatPayHelper == null) {
            return;
        }
        EventBus.getDefault().removeStickyEvent(event);
        if (event.isPaySuccess()) {
            wechatPayHelper.confirmOrder(orderInfo.getOrderNum());
        } else {
            onPayFailed();
        }
    }
}

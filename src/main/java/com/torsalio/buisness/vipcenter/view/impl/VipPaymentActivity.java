/*
 * Shows a VIP product order for confirmation and takes it through payment. The order arrives as an
 * intent extra and fills the labels. When the order needs an address, the presenter loads
 * addresses and onAddressesLoaded picks the default one, while the address pages return a chosen
 * one through onActivityResult. The pay button checks the address rule and hands the order to the
 * presenter. startPay then either finishes an exchange at once or starts Alipay or WeChat Pay
 * according to payType, and the success and failure callbacks open VipPayResultActivity with a
 * matching flag.
 */
package com.torsalio.buisness.vipcenter.view.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.startup.common.util.CollectionUtils;
import com.torsalio.buisness.address.domain.AddressInfo;
import com.torsalio.buisness.address.view.impl.AddAddressActivity;
import com.torsalio.buisness.address.view.impl.AddressManagementActivity;
import com.torsalio.buisness.vipcenter.presenter.VipOrderPresenter2;
import com.torsalio.buisness.vipcenter.domain.OrderInfo;
import com.torsalio.buisness.vipcenter.domain.UrlParams;
import com.torsalio.buisness.vipcenter.view.PaymentView;
import com.torsalio.pay.aliaypay.helper.AliPayHelper;
import com.torsalio.pay.aliaypay.callback.AliPayCallback;
import com.torsalio.pay.wechatpay.helper.WxPayHelper;
import com.torsalio.pay.wechatpay.callback.WxPayCallback;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.ConfirmDialog;
import com.torsalio.utils.ClickUtils;
import com.torsalio.utils.rxbus.RxBus;

import java.io.Serializable;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 付款界面
 */
public class VipPaymentActivity extends BaseActivity implements PaymentView, AliPayCallback, WxPayCallback {
    private UrlParams urlParams;
    private WxPayHelper wxPayHelper; // 微信支付
    private AliPayHelper aliPayHelper; // 支付宝支付
    /**
     * Order read from the "vip_product_order" extra; initViews, startPay and the pay click all
     * dereference it, so it must be present.
     */
    private OrderInfo orderInfo;
    /**
     * Last list passed to onAddressesLoaded; goToAddressPage uses its emptiness to choose between
     * adding and managing addresses.
     */
    private List<AddressInfo> addressList;
    /**
     * Selected payment method: 0 for Alipay, 1 for WeChat Pay. It starts at 0, so Alipay is used
     * unless the WeChat row is tapped.
     */
    private int payType = 0;


    @BindView(R.id.tv_totalFee)
    TextView totalFeeTextView;

    @BindView(R.id.tv_ordertotalfee)
    TextView tv_ordertotalfee;

    @BindView(R.id.tv_vipName)
    TextView textViewCommodityName;

    @BindView(R.id.tv_comment)
    TextView textViewCommodityAttr;

    @BindView(R.id.tv_orderName)
    TextView textViewOrderName;

    @BindView(R.id.tv_orderNum)
    TextView textViewOrderId;

    @BindView(R.id.tv_ordercount)
    TextView textViewOrderCount;

    @BindView(R.id.tv_orderdisacount)
    TextView orderDisacountTextView;

    @BindView(R.id.tv_unitprice)
    TextView orderUnitpriceTextView;

    @BindView(R.id.et_remark)
    EditText remarkView;

    /**
     * Kept so onDestroy can unregister this same observable from the "wxpay_result" channel.
     */
    Observable<Boolean> wxPayResultObservable;

    @BindView(R.id.ll_address_view)
    LinearLayout addrView;

    @BindView(R.id.linearLayoutMaterial)
    LinearLayout linearLayoutMaterial;  //地址布局


    @BindView(R.id.tv_address_user_name)
    TextView addrUserNameView;

    @BindView(R.id.tv_address_phone)
    TextView addrPhoneView;

    @BindView(R.id.tv_address_detail)
    TextView addrDetailView;

    /**
     * Address whose id is sent with createOrder; set either from the default in the loaded list or
     * from the address page result.
     */
    private AddressInfo selectedAddress;

    private VipOrderPresenter2 presenter;
    private Context context; // 上下文

    private TextView aliPayView; // 支付宝支付按钮
    private TextView weChatPayView; // 微信支付按钮
    private Button payButton; // 支付按钮


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.acitivity_vip_payment);
        AppManager.getInstance().addActivity(this);
        context = this;
        // Must run before the presenter and initViews, which both rely on orderInfo.
        readIntentExtras();
        presenter = new VipOrderPresenter2(this, this);
        // Runs after the presenter is built, because initViews calls presenter.loadAddresses when
        // the order needs an address; it also relies on the bound view fields being filled in
        // already.
        initViews();
        subscribeWxPayResult();
    }

    /**
     * 订阅微信支付返回结果
     */
    private void subscribeWxPayResult() {
        // WeChat results arrive as Booleans on the "wxpay_result" channel and are handled on the
        // main thread.
        wxPayResultObservable = RxBus.get().observe("wxpay_result", Boolean.class);
        wxPayResultObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleWxPayResult((Boolean) o);
                    }

                    private void handleWxPayResult(Boolean isOk) {
                        // True only means the payment was submitted, so the order is queried
                        // through the wxPayHelper stored by startPay before any result is shown.
                        if (isOk) {
                            //付款已提交，查询订单
                            wxPayHelper.queryOrder(orderInfo.getOrderNum());
                        } else {
                            payFailed();
                        }
                    }
                });
    }

    /**
     * 取消微信支付返回结果的订阅
     */
    private void unsubscribeWxPayResult() {
        RxBus.get().unregister("wxpay_result", wxPayResultObservable);
    }

    /**
     * 读取Intent传过来的额外参数
     */
    private void readIntentExtras() {
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("vip_product_order");
        urlParams = getIntent().getParcelableExtra("url_params");

    }


    /**
     * 初始化界面组件
     */
    private void initViews() {
        setHeaderStyleWhiteWithoutLine();
        getHeaderTextViewTitle().setText(R.string.confirm_order_text);

        //商品规格等相关信息
        totalFeeTextView.setText("￥" + orderInfo.getTotalFee());
        textViewCommodityName.setText(orderInfo.getItemName());
        textViewOrderName.setText(orderInfo.getItemName());
        textViewOrderId.setText(orderInfo.getOrderNum());
        // Attribute text plus the optional present, parsed as HTML so the present part shows in
        // red.
        textViewCommodityAttr.setText(Html.fromHtml(orderInfo.getItemAttr() + getItemPresent()));
        orderUnitpriceTextView.setText(orderInfo.getItemPrice());
        textViewOrderCount.setText(String.valueOf(orderInfo.getItemNum()));
        orderDisacountTextView.setText(orderInfo.getDiscount());
        tv_ordertotalfee.setText(orderInfo.getTotalFee());
        textViewCommodityName.setText(orderInfo.getItemName());
        //作处理，无地址的不显示
        if (orderInfo.getNeedAddress() == 1) {
            presenter.loadAddresses();
            linearLayoutMaterial.setVisibility(View.VISIBLE);
        } else {
            linearLayoutMaterial.setVisibility(View.GONE);
        }


        aliPayView = (TextView) findViewById(R.id.textViewAliayPay);
        weChatPayView = (TextView) findViewById(R.id.textViewWechatPay);
        aliPayView.setOnClickListener(payClickListener);
        weChatPayView.setOnClickListener(payClickListener);
        payButton = (Button) findViewById(R.id.btn_pay);
        payButton.setOnClickListener(payClickListener);
        // isExchange 0 is a paid order and shows the Alipay/WeChat choice; other values hide it
        // and the button only confirms the order.
        if (orderInfo.getIsExchange() == 0) {
            findViewById(R.id.linearLayoutPayway).setVisibility(View.VISIBLE);
            payButton.setText(context.getResources().getString(R.string.vip_confirm_pay_btn_text));
        } else {
            //物品兑换 确认订单
            findViewById(R.id.linearLayoutPayway).setVisibility(View.GONE);
            payButton.setText(context.getResources().getString(R.string.vip_confirm_order_text));
        }

    }

    /**
     * Returns the present as an HTML fragment: present "Cup" gives <font color="#FF0000">
     * +Cup</font> followed by a space, while an empty or null present gives "".
     */
    private String getItemPresent() {
        String presentText = orderInfo.getPresent();
        return TextUtils.isEmpty(presentText) ? "" : String.format("<font color=\"#FF0000\"> +%s</font> ", presentText);
    }

    /**
     * 进入用户选择地址界面
     */
    @OnClick(R.id.linearLayoutNewAddress)
    public void onSelectAddressEvent(View v) {
        goToAddressPage();
    }

    /**
     * With no selected address and no loaded ones, opens the add-address page; otherwise opens
     * address management in choosing mode. Both use request code 1000, which onActivityResult
     * matches.
     */
    private void goToAddressPage() {
        if (selectedAddress == null && CollectionUtils.isEmpty(addressList)) {
            Intent i = new Intent(this, AddAddressActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(i, 1000);

        } else {
            Intent i = new Intent(this, AddressManagementActivity.class);
            i.putExtra("is_choose_address", true);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(i, 1000);


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //通过列表选择地址
        if (resultCode == RESULT_OK && requestCode == 1000) {
            Serializable address = data.getSerializableExtra("choose_address_info");
            if (address != null) {
                selectedAddress = (AddressInfo) address;
                showAddress(selectedAddress);
            }
        }


    }

    @Override
    public void onAddressesLoaded(List<AddressInfo> addressInfos) {
        this.addressList = addressInfos;
        // An empty or null list hides the address view. Otherwise the first default address is
        // selected; with no default, selectedAddress becomes null and the address view is left as
        // it was.
        if (CollectionUtils.isEmpty(addressInfos)) {
            addrView.setVisibility(View.GONE);
        } else {
            selectedAddress = getDefaultAddr(addressInfos);
            if (selectedAddress != null) {
                showAddress(selectedAddress);
            }
        }


    }

    /**
     * 开始支付
     */
    @Override
    public void startPay() {
        //积分兑换
        if (orderInfo.getIsExchange() == 1) {
            // Exchange orders (isExchange 1) skip payment and open a success result directly.
            VipPayResultActivity.start(context, true, orderInfo);
        } else {
            // payType 0 takes the Alipay branch; any other value takes the WeChat branch.
            if (payType == 0) { //支付宝支付

                // A new helper for each attempt, with this activity as its AliPayCallback, so
                // onAliPayError or onPaySuccess reports the outcome.
                aliPayHelper = new AliPayHelper(VipPaymentActivity.this, this);
                aliPayHelper.pay(VipPaymentActivity.this, orderInfo.getItemName(), orderInfo.getTotalFee(),
                        orderInfo.getItemAttr(), 0, orderInfo.getOrderNum(),
                        1, 0L);

            } else {  //微信支付

                // Stored in the field because the RxBus handler later uses it to query the order.
                wxPayHelper = new WxPayHelper(VipPaymentActivity.this, this);

                // Payment starts only when the WeChat app is installed; otherwise nothing further
                // happens here.
                if (wxPayHelper.isWXAppInstalled()) {

                    wxPayHelper.pay(orderInfo.getItemName(), orderInfo.getTotalFee(), orderInfo.getItemAttr(),
                            0, orderInfo.getOrderNum(), 1, 0L);
                }

            }
        }
    }

    @Override
    public void payFailed() {
        // Also reached from the WeChat handler when the RxBus result is false.
        VipPayResultActivity.start(context, false, orderInfo);
    }

    @Override
    public void paySuccess() {
        VipPayResultActivity.start(context, true, orderInfo);
    }

    /**
     * 未填写地址给出提示
     */
    private void showNotSetAddressDialog() {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(VipPaymentActivity.this);
        builder.setMessage(R.string.not_set_address_error_message);
        builder.setNegativeButton(getString(com.renvovan.image.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.setPositiveButton(getString(com.renvovan.image.R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                goToAddressPage();
            }
        });
        ConfirmDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);//设置点击屏幕Dialog不消失
        // Together with the line above, this means only the buttons close the dialog: yes opens
        // the address page, and cancel just dismisses it.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showAddress(AddressInfo info) {
        addrView.setVisibility(View.VISIBLE);
        addrUserNameView.setText(info.getUserName());
        addrPhoneView.setText(info.getPhone());
        addrDetailView.setText(getAddress(info));
    }

    private String getAddress(AddressInfo info) {
        // Joins the parts with no separator, then a space, then the street. For example, province
        // "P", city "C", an empty district and street "S" give "PC S". The space is never empty,
        // so it is always appended, even when every other part is empty.
        StringBuffer buffer = new StringBuffer();
        String province = info.getProvice();
        String city = info.getCity();
        String district = info.getDistrict();
        String street = info.getStreet();
        appendIfNotEmpty(buffer, province);
        appendIfNotEmpty(buffer, city);
        appendIfNotEmpty(buffer, district);
        appendIfNotEmpty(buffer, " ");
        appendIfNotEmpty(buffer, street);
        return buffer.toString();
    }

    private void appendIfNotEmpty(StringBuffer buffer, String text) {
        if (!TextUtils.isEmpty(text)) {
            buffer.append(text);
        }
    }

    /**
     * Returns the first address whose isDefault is 1, or null when none is flagged.
     */
    private AddressInfo getDefaultAddr(List<AddressInfo> addresses) {
        for (AddressInfo addressInfo : addresses) {
            if (addressInfo.getIsDefault() == 1) {
                return addressInfo;
            }
        }
        return null;
    }

    /**
     * 支付宝支付结果回调
     *
     * @param code 支付宝支付结果返回值
     */
    @Override
    public void onAliPayError(String code) {
        // Any Alipay error code leads to the failure result; the code itself is not inspected.
        VipPayResultActivity.start(context, false, orderInfo);
    }

    @Override
    public void onPaySuccess() {
        VipPayResultActivity.start(context, true, orderInfo);
    }

    /**
     * 付款选择事件之支付宝、微信切换点击事件
     */
    private View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Stays 0 when no address is selected and the order does not need one, and that 0 is
            // what createOrder receives.
            int addressId = 0;
            switch (view.getId()) {
                case R.id.textViewAliayPay: {
                    //选择支付宝
                    payType = 0;

                    // The right-hand drawable marks the choice: checkbox_down on the selected row,
                    // checkbox_nor on the other.
                    aliPayView.setCompoundDrawablesWithIntrinsicBounds(com.renvovan.pay.R.drawable.icon_alipay, 0, R.drawable.checkbox_down, 0);
                    weChatPayView.setCompoundDrawablesWithIntrinsicBounds(com.renvovan.pay.R.drawable.icon_wechat_pay, 0, R.drawable.checkbox_nor, 0);
                    break;
                }

                case R.id.textViewWechatPay: {
                    //选择微信
                    payType = 1;

                    aliPayView.setCompoundDrawablesWithIntrinsicBounds(com.renvovan.pay.R.drawable.icon_alipay, 0, R.drawable.checkbox_nor, 0);
                    weChatPayView.setCompoundDrawablesWithIntrinsicBounds(com.renvovan.pay.R.drawable.icon_wechat_pay, 0, R.drawable.checkbox_down, 0);
                    break;
                }
                case R.id.btn_pay: {
                    //拦截快速重复点击
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    // The trimmed remark is passed to createOrder together with the order number,
                    // address id and isExchange.
                    String remark = remarkView.getText().toString().trim();
                    if (selectedAddress != null) {
                        addressId = selectedAddress.getId();
                    } else if (orderInfo.getNeedAddress() == 1) {
                        // An order that needs an address but has none selected stops here and
                        // prompts the user to set one.
                        showNotSetAddressDialog();
                        return;
                    }
                    //创建订单并支付
                    presenter.createOrder(orderInfo.getOrderNum(), remark, addressId, orderInfo.getIsExchange());
                    break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the RxBus subscriber, which reads this activity's orderInfo and wxPayHelper,
        // so it no longer receives WeChat results.
        unsubscribeWxPayResult();
    }
}

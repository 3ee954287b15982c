/*
 * Shows the school-wide safety privilege offer for one school and starts its purchase. onCreate
 * sets the layout, builds the presenter and reads the SchoolInfo extra. Each onResume asks the
 * presenter for the offer. showVipInfo, the view callback, fills the views and stores the offer in
 * vipInfo. Tapping pay uses that stored offer to request an order, and openPayment passes an
 * OrderInfo on to VipPaymentActivity. The protocol link opens a help page in WebViewActivity.
 */
package com.torsalio.buisness.kindergartenleaderassistant.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.R;
import com.renvovan.cicada.AppConfig;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.buisness.classinfo.domain.SchoolInfo;
import com.torsalio.buisness.kindergartenleaderassistant.domain.SchoolVipInfo;
import com.torsalio.buisness.kindergartenleaderassistant.presenter.BatchOpenSecurityPresenter;
import com.torsalio.buisness.kindergartenleaderassistant.view.BatchOpenSecurityView;
import com.renvovan.cicada.business.vipcenter.domain.OrderInfo;
import com.renvovan.startup.common.domain.UrlParams;
import com.renvovan.cicada.business.vipcenter.view.impl.VipPaymentActivity;
import com.torsalio.buisness.webview.domain.TransferDataWebView;
import com.torsalio.buisness.webview.view.impl.WebViewActivity;
import com.torsalio.ui.base.BaseActivity;

public class BatchOpenSecurityActivity extends BaseActivity implements BatchOpenSecurityView{

    /**
     * Options built from the default square head drawable and passed to ImageLoader whenever the
     * VIP icon is shown.
     */
    private DisplayImageOptions placeholderOptions = DisplayOptionsFactory.getOptions(R.drawable.default_image_head_boy_square);

    private SchoolInfo schoolInfo;

    private  BatchOpenSecurityPresenter presenter;

    /**
     * Stays null until showVipInfo runs, and onPayEvent ignores taps while it is null.
     */
    private SchoolVipInfo vipInfo;

    @BindView(R.id.tv_vip_protocol)
    TextView protocolTextView;


    @BindView(R.id.iv_vipIcon)
    ImageView vipIconView;

    @BindView(R.id.tv_productionName)
    TextView productionNameView;

    @BindView(R.id.tv_comment)
    TextView commentView;

    @BindView(R.id.tv_price)
    TextView priceView;

    @BindView(R.id.tv_discount)
    TextView discountView;

    @BindView(R.id.iv_check)
    ImageView checkView;

    @BindView(R.id.tv_expireDate)
    TextView expireDateView;

    @BindView(R.id.btn_pay)
    LinearLayout payBtn;

    @BindView(R.id.tv_btn_text)
    TextView btnText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_batch_open_security);
        // The presenter must exist before onResume, which calls it on every resume.
        presenter = new BatchOpenSecurityPresenter(this,this);
        showProtocolLink();
        // The launching Intent must carry a SchoolInfo under "school_info". onResume and
        // onPayEvent both call getSchoolId on it.
        loadSchoolInfo();
    }

    @Override
    protected void onResume() {
        // Reloading here instead of in onCreate refreshes the offer each time the screen comes
        // back, for example after returning from the payment screen. The values 0L and 96 match
        // those that onPayEvent gives to createOrder.
        super.onResume();
        //加载数据
        presenter.getSchoolVipInfo(0L,schoolInfo.getSchoolId(),96);
    }

    private void loadSchoolInfo(){
        schoolInfo = (SchoolInfo) getIntent().getParcelableExtra("school_info");
    }

    private void showProtocolLink(){
        // Wraps the protocol title in the 《 》 brackets, so it reads as a document name.
        protocolTextView.setText("《"+getString(R.string.vip_family_member_protocol)+"》");
    }

    @OnClick(R.id.tv_vip_protocol)
    public void onHelpLinkEvent(View view){
        // Opens the help page built from "122" with the protocol title as the page title, action
        // bar type 2, title bar style 1 and the web page's own title turned off.
        openWebView(this, AppConfig.getHelpURL("122"),getString(R.string.vip_family_member_protocol),2,1,false);
    }


    /**
     * Packs all display settings into one TransferDataWebView and sends it under the
     * "transferData" key.
     */
    private void openWebView(Context context, String url, String title, int showActionBarType, int titleBarStyle, boolean showWebTitle){
        Intent intent = new Intent(context, WebViewActivity.class);
        TransferDataWebView webView = new TransferDataWebView();
        webView.setTitle(title);
        webView.setUrl(url);
        webView.setShowActionBarType(showActionBarType);
        webView.setTitleBarStyle(titleBarStyle);
        webView.setShowWebTitle(showWebTitle);
        intent.putExtra("transferData", webView);
        startActivity(intent);
    }

    @Override
    public void showVipInfo(SchoolVipInfo info) {
        // Stored so that onPayEvent orders against the offer that was last shown. For isOpen 0,
        // the renew text, renew title and expiry line are shown. For 1, the opened text and title
        // are shown and the expiry line is hidden. Any other value leaves the button text, title
        // and expiry visibility as they were.
        vipInfo = info;
        //按钮状态，0是续费，1是已开通
        if (info.getIsOpen() == 0) {
            btnText.setText(R.string.btn_text_renewals_vip);
            getHeaderTextViewTitle().setText("续费全员安全特权");
            expireDateView.setVisibility(View.VISIBLE);
            // For example, expireDate "X" displays "统一购买到期时间：X". A null date is formatted as
            // "null".
            expireDateView.setText(String.format("统一购买到期时间：%s",info.getExpireDate()));
        } else if (info.getIsOpen() == 1) {
            btnText.setText(R.string.opened_privilege);
            getHeaderTextViewTitle().setText("开通全员安全特权");
            // GONE rather than INVISIBLE, so the hidden line takes no layout space.
            expireDateView.setVisibility(View.GONE);
        }
        // ImageLoader fetches the icon URL asynchronously, using placeholderOptions while it
        // loads.
        ImageLoader.getInstance().displayImage(info.getVipIcon(),vipIconView,placeholderOptions);
        //修改名称（加上赠送说明）
        productionNameView.setText(Html.fromHtml(info.getProductionName()+getPresent(info.getPresent())));
        //修改价格
        discountView.setText(""+info.getPrice());
        // The check mark is set to green on every load, whatever the open state.
        checkView.setImageResource(R.drawable.icon_check_green);
        //修改备注
        commentView.setText(info.getChildNum()+"名在校小孩");
    }

    /**
     * Sends the received order to VipPaymentActivity under "vip_product_order".
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing VipPaymentActivity instead
     * of stacking a new one.
     */
    @Override
    public void openPayment(OrderInfo info) {
        Intent costDetailIntent = new Intent(this, VipPaymentActivity.class);
        costDetailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        costDetailIntent.putExtra("vip_product_order", info);
        UrlParams urlParams = new UrlParams();
        urlParams.setProductType(1);//vip产品类型 1-全员安全特权
        costDetailIntent.putExtra("url_params", urlParams);
        startActivity(costDetailIntent);
    }

    /**
     * Builds an HTML suffix that is appended to the product name. Null or empty gift text gives an
     * empty suffix, so the name shows alone.
     */
    private String getPresent(String present) {
        if (TextUtils.isEmpty(present)) {
            return "";
        } else {
            // For example, present "A" gives a red " +送A" after the product name once
            // Html.fromHtml parses it.
            return String.format("<font color=\"#FF0000\"> +送%s</font> ", present);
        }
    }

    @OnClick(R.id.btn_pay)
    public void onPayEvent(View view){
        // A tap before the first showVipInfo does nothing.
        if (vipInfo == null) {
            return;
        }
        //没有在校孩子时不能下单
        if (vipInfo.getChildNum() == 0) {
            showTipDialog("没有孩子在这个学校，速速添加孩子到学校中，完美体验安全特权吧！");
        } else {
            // The child count and open state come from the stored offer, so the order matches what
            // the screen shows.
            presenter.createOrder(0L,schoolInfo.getSchoolId(),96,vipInfo.getChildNum(),vipInfo.getIsOpen());
        }
    }
}

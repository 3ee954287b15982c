/*
 * Shows the VIP products for one package and lets the user pay for the selected product or hand it
 * on to a pay-for-someone-else screen. initData reads the UrlParams extra "url_params" to get the
 * package type, child id, school id and header title. onCreate asks VipPurchasePresenter for the
 * product list only when a package type was found. The presenter answers through onProductsLoaded,
 * which preselects the first product; row taps go through selectProduct, and updatePayButtons
 * keeps both pay buttons disabled while no product is selected. A direct payment creates an order
 * through the presenter, and onOrderCreated then opens VipPaymentActivity with that order and the
 * same UrlParams.
 */
package com.torsalio.buisness.vipcenter.view.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.AppConfig;
import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.buisness.vipcenter.presenter.VipPurchasePresenter;
import com.torsalio.buisness.vipcenter.domain.OrderInfo;
import com.torsalio.buisness.vipcenter.domain.PackageType;
import com.torsalio.buisness.vipcenter.domain.UrlParams;
import com.torsalio.buisness.vipcenter.domain.VipProduct;
import com.torsalio.buisness.vipcenter.view.VipPurchaseView;
import com.torsalio.buisness.webview.domain.TransferDataWebView;
import com.torsalio.buisness.webview.view.impl.WebViewActivity;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * ProjectName: cicada
 * Package: com.torsalio.buisness.vipcenter.view.impl
 * Description: vip会员开通商品选择页面
 */
public class VipPurchaseActivity extends BaseActivity implements VipPurchaseView {
    @BindView(R.id.lv_vip_product)
    ListView productListView;

    @BindView(R.id.tv_vip_protocol)
    TextView protocolTextView;

    @BindView(R.id.btn_pay)
    LinearLayout payBtn;

    @BindView(R.id.btn_pay_for_other)
    LinearLayout payForOtherBtn;

    @BindView(R.id.tv_btn_text)
    TextView btnText;

    private ProductAdapter adapter;
    /**
     * Starts empty and is handed to the adapter; onProductsLoaded swaps in a new list reference,
     * so the adapter only sees it after setData.
     */
    private List<VipProduct> products = new ArrayList<>();
    /**
     * Null until a product is loaded or tapped; updatePayButtons enables the pay buttons from it,
     * and both pay handlers read it.
     */
    private VipProduct selectedProduct;
    private VipPurchasePresenter presenter;
    /**
     * Kept for inflating adapter rows, which run inside the inner class.
     */
    private Context context;
    private UrlParams urlParams;
    private PackageType packageType;
    /**
     * Stays 0 and schoolId stays null when the intent carries no UrlParams.
     */
    private long childId;
    private String schoolId;
    /**
     * Built once from the default head image and reused for every product icon load in getView.
     */
    private DisplayImageOptions displayOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_head_boy_square);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_vip_purchase);
        AppManager.getInstance().addActivity(this);
        context = this;
        // initData must run before initViews, which reads urlParams for the button text; the
        // adapter also exists before the presenter is created, so onProductsLoaded always finds
        // it.
        initData();
        initViews();
        presenter = new VipPurchasePresenter(this, this);
        // Without intent params no list is requested, so the list stays empty and both buttons
        // stay disabled.
        if (packageType != null) {
            presenter.getVipProductList(true, packageType.getValue(), childId, schoolId);
        }
        // selectedProduct is still null here unless the presenter answered synchronously, so the
        // buttons usually start disabled.
        updatePayButtons();
    }

    /**
     * Disabled buttons get a flat color, and enabled ones get a selector drawable with pressed
     * states. The two buttons always switch together.
     */
    private void updatePayButtons() {
        if (selectedProduct == null) {
            payBtn.setBackgroundColor(getResources().getColor(R.color.btn_enable_color));
            payBtn.setEnabled(false);
            payForOtherBtn.setBackgroundColor(getResources().getColor(R.color.btn_enable_color));
            payForOtherBtn.setEnabled(false);
        } else {
            payBtn.setBackgroundResource(com.renvovan.image.R.drawable.selector_button_yellow_1);
            payBtn.setEnabled(true);
            payForOtherBtn.setBackgroundResource(R.drawable.selector_button_yellow_2);
            payForOtherBtn.setEnabled(true);
        }
    }

    private void initData() {
        urlParams = (UrlParams) getIntent().getParcelableExtra("url_params");
        if (urlParams != null) {
            // The package type arrives as text and is parsed with Integer.valueOf, so a
            // non-numeric value throws NumberFormatException.
            packageType = PackageType.typeOf(Integer.valueOf(urlParams.getPackageType()));
            childId = urlParams.getChildId();
            schoolId = urlParams.getSchoolId();
            // The title is the "open" string followed by the package's name string.
            getHeaderTextViewTitle().setText(getString(R.string.open) + getString(packageType.getName()));
        } else {
            getHeaderTextViewTitle().setText(R.string.btn_text_buy_vip);
        }
    }

    private void initViews() {
        setHeaderStyleWhiteWithoutLine();
        adapter = new ProductAdapter(products);
        productListView.setAdapter(adapter);
        productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectProduct(position);
            }
        });
        protocolTextView.setText("《" + getString(R.string.vip_family_member_protocol) + "》");
        // Only a vipStatus of exactly 1 picks the renewal text; missing params or any other status
        // pick the other string.
        if (urlParams != null && urlParams.getVipStatus() == 1) {
            btnText.setText(R.string.btn_text_renewals_vip);
        } else {
            // 已开通
            btnText.setText(R.string.opened_privilege);
        }
    }

    /**
     * Positions at or past the list size are ignored. Otherwise every product is unchecked and
     * only the tapped one is checked. For example, tapping row 2 of 3 clears rows 0 to 2 and then
     * checks row 2, so exactly one row shows the green check.
     */
    private void selectProduct(int position) {
        if (position < products.size()) {
            for (VipProduct product : products) {
                product.setCheck(false);
            }
            selectedProduct = products.get(position);
            updatePayButtons();
            selectedProduct.setCheck(true);
            // The same list is passed back only to trigger notifyDataSetChanged so the check icons
            // redraw.
            adapter.setData(products);
        }
    }

    @Override
    public void onProductsLoaded(List<VipProduct> products) {
        // Only a non-empty result preselects the first product and refreshes the adapter; the
        // button state is recomputed in both cases.
        this.products = products;
        if (CollectionUtils.isNotEmpty(this.products)) {
            selectedProduct = this.products.get(0);
            selectedProduct.setCheck(true);
            adapter.setData(this.products);
        }
        updatePayButtons();
    }

    @Override
    public void onOrderCreated(OrderInfo orderInfo) {
        // 下单成功，创建订单成功
        Intent intent = new Intent(this, VipPaymentActivity.class);
        // With CLEAR_TOP, an existing VipPaymentActivity in the task is brought forward and the
        // activities above it are closed, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("vip_product_order", orderInfo);
        intent.putExtra("url_params", urlParams);
        startActivity(intent);
    }

    @OnClick(R.id.tv_vip_protocol)
    public void onHelpLinkEvent(View view) {
        // Opens the protocol help page in WebViewActivity; the two numbers fill showActionBarType
        // and titleBarStyle, and the page's own title is not shown.
        openWebView(VipPurchaseActivity.this, AppConfig.getHelpURL("122"), getString(R.string.vip_family_member_protocol),
                2, 1, false);
    }

    private void openWebView(Context context, String targetUrl, String title, int showActionBarType,
                             int titleBarStyle, boolean isShowWebTitle) {
        // All settings travel in one TransferDataWebView under the "transferData" extra.
        Intent it = new Intent(context, WebViewActivity.class);
        TransferDataWebView transferData = new TransferDataWebView();
        transferData.setTitle(title);
        transferData.setUrl(targetUrl);
        transferData.setShowActionBarType(showActionBarType);
        transferData.setTitleBarStyle(titleBarStyle);
        transferData.setShowWebTitle(isShowWebTitle);
        it.putExtra("transferData", transferData);
        startActivity(it);
    }

    @OnClick(R.id.btn_pay)
    public void onPayEvent(View view) {
        // Reached only while payBtn is enabled, that is with a selected product. The current user
        // id comes from shared preferences, and the item id is sent as a string.
        presenter.createOrder(true, packageType.getValue(), selectedProduct.getProductId(),
                urlParams.getChildId(), AppSharedPreferences.getInstance().getUserId(),
                String.valueOf(urlParams.getItemId()), urlParams.getItemNum(), urlParams.getOrderType());
    }

    @OnClick(R.id.btn_pay_for_other)
    public void onPayForOtherEvent(View view){
        // Forwards the chosen product, the original params and the parsed package type, so the
        // next screen does not have to re-read the intent.
        Intent intent = new Intent(this, VipForOtherActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("vip_product", selectedProduct);
        intent.putExtra("url_params", urlParams);
        intent.putExtra("package_type", packageType);
        startActivity(intent);
    }

    /**
     * Row ids are simply the positions, and every row is drawn from the list last passed in.
     */
    private class ProductAdapter extends BaseAdapter {
        private List<VipProduct> products;

        public ProductAdapter(List<VipProduct> products) {
            this.products = products;
        }

        public void setData(List<VipProduct> products) {
            this.products = products;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProductViewHolder holder;
            // Rows are inflated once and their child views are cached in the tag, so recycled rows
            // skip the findViewById calls.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.activity_vip_purchase_item, null);
                holder = new ProductViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_vipIcon);
                holder.productName = (TextView) convertView.findViewById(R.id.tv_productionName);
                holder.comment = (TextView) convertView.findViewById(R.id.tv_comment);
                holder.price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.discount = (TextView) convertView.findViewById(R.id.tv_discount);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_check);
                convertView.setTag(holder);
            } else {
                holder = (ProductViewHolder) convertView.getTag();
            }
            VipProduct product = products.get(position);
            holder.productName.setText(product.getProductionName());
            holder.comment.setText(product.getComment());
            holder.discount.setText(product.getDiscount());
            holder.checkIcon.setImageResource(product.isCheck() ? R.drawable.icon_check_green : R.drawable.icon_check_nor);

            ImageLoader.getInstance().displayImage(product.getVipIcon(), holder.icon, displayOptions);

            // 原价与折扣价相同或为空时不显示原价，否则显示带删除线的原价
            String price = product.getPrice();
            // For example, price "99" with discount "99" leaves the field blank, while price "128"
            // with discount "99" shows "128" struck through.
            if (TextUtils.isEmpty(price) || price.equalsIgnoreCase(product.getDiscount())) {
                holder.price.setText("");
            } else {
                holder.price.setText(product.getPrice());
                // OR-ing the flag keeps the paint's existing flags, such as anti-aliasing.
                holder.price.getPaint().setFlags(holder.price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            return convertView;
        }
    }

    /**
     * Holds one row's child views and is stored as that row's tag by getView.
     */
    class ProductViewHolder {
        ImageView icon;
        TextView productName;
        TextView comment;
        TextView price;
        TextView discount;
        ImageView checkIcon;
    }
}

/*
 * Shows the VIP products available for purchase, lets the user pick one and starts an order for
 * it. onCreate reads the package type, child id and school id from the url_params extra. It then
 * builds the list adapter over the products field and asks VipPresenter for products. The
 * presenter answers through showProducts, which preselects the first item. Row taps go through
 * selectProduct, which leaves only the tapped product checked and enables the pay button. Tapping
 * pay sends the selected product and the url parameters to placeOrder, and showOrder hands the
 * resulting OrderInfo to the payment route.
 */
package com.renvovan.cicada.business.vipcenter.view.impl;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.vipcenter.domain.OrderInfo;
import com.renvovan.cicada.business.vipcenter.domain.PackageType;
import com.renvovan.cicada.business.vipcenter.domain.VipProduct;
import com.renvovan.cicada.business.vipcenter.presenter.VipPresenter;
import com.renvovan.cicada.business.vipcenter.view.VipView;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.startup.common.domain.UrlParams;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.StatusBarUtils;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VipPurchaseActivity extends BaseActivity implements VipView {
    @BindView(R.id.recyclerView_product)
    RecyclerView recyclerView;

    @BindView(R.id.tv_pay)
    TextView tvPay;

    /**
     * Backing list shown by the adapter. setupRecyclerView and showProducts replace it wholesale,
     * and selectProduct indexes it with adapter positions.
     */
    private List<VipProduct> products = new ArrayList<>();
    private BaseRecyclerAdapter<VipProduct> adapter;

    /**
     * Product the pay button acts on. It is null until products load or a row is tapped, and the
     * pay button stays disabled while it is null.
     */
    private VipProduct selectedProduct;

    private UrlParams urlParams;
    private long childId;
    private long schoolId;
    /**
     * Stays null when the intent carries no url_params, and in that case onCreate never requests
     * products.
     */
    private PackageType packageType;

    private VipPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_purchase);
        ActivityStack.getInstance().addActivity(this);
        StatusBarUtils.setStatusBarColor(this,-1);
        readIntentExtras();
        // The adapter is built before the presenter is created, so it already exists whenever
        // showProducts hands it data.
        setupRecyclerView();
        presenter = new VipPresenter(this, this);
        if (packageType != null) {
            presenter.loadProducts(true, packageType.getValue(),childId,schoolId);
        }
        // Disables pay at start, because nothing is selected until products arrive.
        updatePayButtonState();
    }

    private void updatePayButtonState() {
        if (selectedProduct == null) {
            tvPay.setEnabled(false);
        } else {
            tvPay.setEnabled(true);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();

        urlParams = intent.getParcelableExtra("url_params");
        if(urlParams != null) {
            // The package type arrives as a string, so it is parsed to an int before being mapped
            // to a PackageType.
            packageType = PackageType.typeOf(Integer.parseInt(urlParams.getPackageType()));
            childId = urlParams.getChildId();
            schoolId = urlParams.getSchoolId();
        }

        String title = intent.getStringExtra("title");
        // Falls back to the open-privilege string when no title extra was passed. The same text
        // labels both the screen and the pay button.
        if (TextUtils.isEmpty(title)) {
            title = getResources().getString(R.string.open_privilege);
        }
        tvPay.setText(title);
        boolean isRenew = intent.getBooleanExtra("is_renew", false);
        // For a renewal the pay button shows the renew label instead, while the screen title keeps
        // the original title.
        if(isRenew) {
            tvPay.setText(mContext.getResources().getString(R.string.renew));
        }
        setViewTitle(title);
    }

    private void setupRecyclerView() {
        products = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new BaseRecyclerAdapter<VipProduct>(mContext, R.layout.list_item_vip_purchase, products) {
            @Override
            protected void convert(RecyclerViewHolder holder, VipProduct item, int position) {
                holder.setText(R.id.tv_productionName, item.getProductionName());
                holder.setText(R.id.tv_comment, item.getComment());
                holder.setText(R.id.tv_discount, item.getDiscount());
                holder.setImageResource(R.id.iv_check, item.isCheck() ? R.drawable.checkbox_selected_blue : R.drawable.checkbox_normal);

                ImageView ivVipIcon = (ImageView) holder.getView(R.id.iv_vipIcon);
                GlideImageDisplayer.display(context, ivVipIcon, item.getVipIcon(), R.drawable.default_image);

                String price = item.getPrice();

                TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
                // The original price is shown struck through only when it is non-empty and differs
                // from the discounted price, ignoring case. For example, price "199" with discount
                // "99" shows 199 crossed out, while "99" with "99" leaves the field blank.
                if (!TextUtils.isEmpty(price) && !price.equalsIgnoreCase(item.getDiscount())) {
                    tvPrice.setText(item.getPrice());
                    tvPrice.getPaint().setFlags(tvPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    tvPrice.setText("");
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter2.OnItemClickListener2() {
            @Override
            public void onItemClick(View convertView, RecyclerView.ViewHolder vh, Object data, int position) {
                selectProduct(position);
            }

            @Override
            public boolean onItemLongClick(View convertView, RecyclerView.ViewHolder vh, Object data, int position) {
                return false;
            }
        });
    }

    private void selectProduct(int viewPosition) {
        // Positions at or past the list size are ignored. Every product is unchecked before the
        // tapped one is checked, so with three products a tap on position 1 leaves only item 1
        // checked, and setData then redraws the rows.
        if (viewPosition < products.size()) {
            for (VipProduct product : products) {
                product.setCheck(false);
            }
            selectedProduct = products.get(viewPosition);
            updatePayButtonState();
            selectedProduct.setCheck(true);
            adapter.setData(products);
        }
    }

    @OnClick(R.id.tv_pay)
    public void onPayEvent(View view) {
        // The child id comes from urlParams rather than the childId field and the user id comes
        // from AppPreferences. The item id is converted to a string before it goes to the
        // presenter.
        presenter.placeOrder(true, packageType.getValue(), selectedProduct.getProductId(), urlParams.getChildId(), AppPreferences.getInstance().getUserId(), String.valueOf(urlParams.getItemId()), urlParams.getItemNum(), urlParams.getOrderType());
    }

    @Override
    public void showOrder(OrderInfo orderInfo) {
        Bundle bundle = new Bundle();
        // The order travels to the payment screen as a parcelable under the vip_product_order key
        // and is opened through Router.
        bundle.putParcelable("vip_product_order", orderInfo);
        Router.getInstance().open("yxb://payment", bundle);
    }

    @Override
    public void showProducts(List<VipProduct> products) {
        this.products = products;
        // A non-empty list preselects its first product, so pay is usable straight away. An empty
        // list leaves the adapter and selectedProduct as they were.
        if(CollectionUtils.isNotEmpty(this.products)) {
            selectedProduct = this.products.get(0);
            selectedProduct.setCheck(true);
            adapter.setData(this.products);
        }
        updatePayButtonState();
    }
}

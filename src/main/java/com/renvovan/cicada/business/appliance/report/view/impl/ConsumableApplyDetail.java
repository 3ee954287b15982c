/*
 * Shows one apply record: a header naming who applied, a money total and a list of goods lines,
 * all taken from the fragment arguments. initView picks the header from the record's apply type,
 * and picks the goods list and total from the "type" and "from" arguments, then hands that list to
 * GoodsDetailAdapter. Tapping the record label runs onClick, which sends the same arguments on
 * through the Router and logs an analytics event. onClick reads the fields that initView sets, so
 * initView must run first.
 */
package com.renvovan.cicada.business.appliance.report.view.impl;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.appliance.material.domain.ConsumableApplyInfo;
import com.renvovan.cicada.business.appliance.material.domain.GoodsDetail;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ConsumableApplyDetail extends BaseFragment{

    @BindView(R.id.fr_consumable_apply_detail_photo)
    ImageView photo;
    @BindView(R.id.fr_consumable_apply_detail_txt)
    TextView txt;
    @BindView(R.id.fr_consumable_apply_detail_name)
    TextView tvName;
    @BindView(R.id.fr_consumable_apply_detail_applyrecord)
    TextView record;
    @BindView(R.id.fr_consumable_apply_detail_moneykey)
    TextView moneyKey;
    @BindView(R.id.fr_consumable_apply_detail_money)
    TextView money;
    @BindView(R.id.fr_consumable_apply_detail_recyclerview)
    RecyclerView recyclerView;

    /**
     * Read from the "type" argument. A value of 1 selects the plain goods list; any other value
     * selects the use or back lists. It also decides which extras and which event onClick sends.
     */
    private int type;
    private List<GoodsDetail> goodsDetails;
    private SchoolInfo schoolInfo;
    private ConsumableApplyInfo applyInfo;
    public ConsumableApplyDetail(){
        super(R.layout.fr_consumable_apply_detail);
    }

    /**
     * 名字
     */
    private void showName(String name) {
        // TextUtils.isEmpty treats null and "" alike, so both show the placeholder. Otherwise the
        // first character fills the text avatar, so "Li" shows "L".
        if (!TextUtils.isEmpty(name)) {
            txt.setText(name.substring(0, 1));
            tvName.setText(name);
        } else {
            txt.setText("^_^");
            tvName.setText("");
        }
    }

    @Override
    protected void initView() {
        // Requires an arguments bundle holding a Parcelable "transfer_data"; without it the calls
        // below throw. A missing "type" reads as 0 and takes the non-1 branches.
        type = getArguments().getInt("type");
        schoolInfo = getArguments().getParcelable("school_info");
        applyInfo = getArguments().getParcelable("transfer_data");
        // Types 1 and 2 show a text avatar from the class or department name. Type 3 shows the
        // poster's picture when a header URL exists and a text avatar otherwise. Any other type
        // leaves the header views as laid out.
        if (1 == applyInfo.getApplyType()) {
            showName(applyInfo.getClassName());
            photo.setVisibility(View.GONE);
            txt.setVisibility(View.VISIBLE);
        } else if (2 == applyInfo.getApplyType()) {
            showName(applyInfo.getDepartmentName());
            photo.setVisibility(View.GONE);
            txt.setVisibility(View.VISIBLE);
        } else if (3 == applyInfo.getApplyType()) {
            if(TextUtils.isEmpty(applyInfo.getPostUserHeader())){
                photo.setVisibility(View.GONE);
                txt.setVisibility(View.VISIBLE);
                showName(applyInfo.getPostUserName());
            }else {
                txt.setVisibility(View.GONE);
                photo.setVisibility(View.VISIBLE);
                tvName.setText(applyInfo.getPostUserName());
                GlideImageDisplayer.displayImage(getContext(), photo, applyInfo.getPostUserHeader(), R.drawable.default_user_icon);
            }
        }
        goodsDetails = new ArrayList<GoodsDetail>();
        // Amounts are divided by 100.0 and printed with exactly two decimals, so a stored 12345
        // shows as 123.45 and 5 shows as 0.05.
        DecimalFormat df = new DecimalFormat("0.00");
        if (1 == type) {
            money.setText(df.format(applyInfo.getTotalMoney()/100.0));
            goodsDetails.addAll(applyInfo.getGoodsDetails());
        } else {
            // For a non-1 type, "from" equal to 1 uses the use goods list. Any other value
            // switches to the back view: it retitles the host and the labels, then reads the back
            // total and the back goods.
            if(1 == getArguments().getInt("from")){
                money.setText(df.format(applyInfo.getTotalMoney()/100.0));
                goodsDetails.addAll(applyInfo.getUseGoodsDetails());
            }else{
                ((CompontentActivity) getActivity()).setViewTitle("归还详情");
                record.setText("归还记录");
                moneyKey.setText("归还入库金额");
                money.setText(df.format(applyInfo.getBackTotalMoney()/100.0));
                goodsDetails.addAll(applyInfo.getBackGoodsDetails());
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        GoodsDetailAdapter adapter = new GoodsDetailAdapter(getContext(), R.layout.fr_incomeout_inventory_second_item, goodsDetails);
        recyclerView.setAdapter(adapter);
    }
    public class GoodsDetailAdapter extends BaseRecyclerAdapter<GoodsDetail> {
        DecimalFormat format = new DecimalFormat("0.00");
        public GoodsDetailAdapter(Context context, int layoutId, List<GoodsDetail> data) {
            super(context, layoutId, data);
        }
        @Override
        protected void convert(RecyclerViewHolder holder, GoodsDetail item, int position) {
            TextView name = (TextView) holder.getView(R.id.fr_incomeoutinvetory_second_item_name);
            TextView money = (TextView) holder.getView(R.id.fr_incomeoutinvetory_second_item_money);
            name.setTextColor(Color.parseColor("#222222"));
            money.setTextColor(Color.parseColor("#222222"));
            name.setTextSize(13);
            money.setTextSize(13);
            name.setText(item.getGoodsName() + "  x  " + format.format(item.getCount()));
            money.setText(format.format(item.getTotalMoney()/100.0));
        }
    }
    @OnClick(R.id.fr_consumable_apply_detail_applyrecord)
    public void onClick() {
        // Bundle.getLong returns 0 for an absent key, so only dates above 0 are forwarded and
        // unset ones are left out.
        Bundle bundle = new Bundle();
        if (getArguments().getLong("start_date") > 0) {
            bundle.putLong("start_date", getArguments().getLong("start_date"));
        }
        if (getArguments().getLong("end_date") > 0) {
            bundle.putLong("end_date", getArguments().getLong("end_date"));
        }
        // Only type 2 forwards the second date range and "from".
        if (2 == type) {
            if (getArguments().getLong("start_date_two") > 0) {
                bundle.putLong("start_date_two", getArguments().getLong("start_date_two"));
            }
            if (getArguments().getLong("end_date_two") > 0) {
                bundle.putLong("end_date_two", getArguments().getLong("end_date_two"));
            }
            bundle.putInt("from",getArguments().getInt("from"));
        }
        bundle.putInt("type", type);
        bundle.putParcelable("school_info", schoolInfo);
        bundle.putParcelable("transfer_data", applyInfo);
        Router.getInstance().open("yxb://consumables_incomeout_inventory_detail", bundle);

        // Needs "school_info" in the arguments; if it is missing this throws after the route has
        // already opened.
        if (1 == type) {
            Analytics.getInstance().trackEventWithSchool(getContext(), "易耗品领用报表·领用详情·领用记录", "易耗品领用报表·领用详情·领用记录", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
        } else {
            Analytics.getInstance().trackEventWithSchool(getContext(), "固定资产领用归还报表·领用详情·领用记录", "固定资产领用归还报表·领用详情·领用记录", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
        }
    }
}

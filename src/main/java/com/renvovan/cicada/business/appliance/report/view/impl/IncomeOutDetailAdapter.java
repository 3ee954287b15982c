/*
 * Binds each in/out inventory record. It shows the date and type, labels that switch between
 * outbound and inbound wording, the amount converted from hundredths, and the record code. The
 * record's goods appear in a nested vertical RecyclerView driven by GoodsHistoryAdapter, and that
 * list is hidden when there are no goods.
 */
package com.renvovan.cicada.business.appliance.report.view.impl;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.material.domain.IncomeOutInventoryDetailInfo;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;

import java.text.DecimalFormat;
import java.util.List;

public class IncomeOutDetailAdapter extends BaseRecyclerAdapter<IncomeOutInventoryDetailInfo> {

    DecimalFormat priceFormat = new DecimalFormat("0.00");

    public IncomeOutDetailAdapter(Context context, int layoutResId, List<IncomeOutInventoryDetailInfo> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(RecyclerViewHolder helper, final IncomeOutInventoryDetailInfo item, int pos) {
        //出入库时间
        helper.setText(R.id.fr_incomeoutinvetory_detail_item_date, DateUtils.formatDate(item.getEntryDate()));

        // Status 1 selects the outbound labels; any other value, including 0, selects the inbound
        // labels.
        if(1==item.getInOutStatus()){
            helper.setText(R.id.fr_incomeoutinvetory_detail_item_namemoney, "出库金额（元）");
            helper.setText(R.id.fr_incomeoutinvetory_detail_item_namecode, "出库单号");
            helper.setText(R.id.fr_incomeoutinvetory_detail_item_nametype, "出库类型");
            helper.setText(R.id.fr_incomeoutinvetory_detail_item_detail, "出库明细");
        }else{
            helper.setText(R.id.fr_incomeoutinvetory_detail_item_namemoney, "入库金额（元）");
            helper.setText(R.id.fr_incomeoutinvetory_detail_item_namecode, "入库单号");
            helper.setText(R.id.fr_incomeoutinvetory_detail_item_nametype, "入库类型");
            helper.setText(R.id.fr_incomeoutinvetory_detail_item_detail, "入库明细");
        }

        //出入库类型
        helper.setText(R.id.fr_incomeoutinvetory_detail_item_type, item.getTypeName());
        //出入库金额
        helper.setText(R.id.fr_incomeoutinvetory_detail_item_money, priceFormat.format(item.getTotalPrice().doubleValue()/100));
        //出入库单号
        helper.setText(R.id.fr_incomeoutinvetory_detail_item_code, item.getCode());


        RecyclerView recyclerView = (RecyclerView)helper.getView(R.id.fr_incomeoutinvetory_detail_item_recyclerview);
        if (CollectionUtils.isNotEmpty(item.getGoodsHistoryList())) {
            // A fresh layout manager and adapter are built on every bind, because a recycled
            // holder may still carry the previous record's goods. Turning off nested scrolling
            // keeps the inner list from scrolling separately from the outer one.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            GoodsHistoryAdapter adapter = new GoodsHistoryAdapter(context, R.layout.fr_incomeout_inventory_second_item, item.getGoodsHistoryList());
            recyclerView.setAdapter(adapter);

            recyclerView.setVisibility(View.VISIBLE);
        } else {
            // When CollectionUtils reports the goods list as empty, the nested list is hidden
            // rather than left showing goods from a recycled record.
            recyclerView.setVisibility(View.GONE);
        }

    }
}

/*
 * Renders one goods line inside an in/out record as "name  x  count", with the total price divided
 * by 100 and shown to two decimals; IncomeOutDetailAdapter uses it as a nested list.
 */
package com.renvovan.cicada.business.appliance.report.view.impl;

import android.content.Context;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.material.domain.GoodsHistoryList;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class GoodsHistoryAdapter extends BaseRecyclerAdapter<GoodsHistoryList> {

    DecimalFormat priceFormat = new DecimalFormat("0.00");

    public GoodsHistoryAdapter(Context context, int layoutResId, List<GoodsHistoryList> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(RecyclerViewHolder helper, final GoodsHistoryList item, final int pos) {
        helper.setText(R.id.fr_incomeoutinvetory_second_item_name, item.getName()+"  x  "+priceFormat.format(item.getCount()));

        // totalPrice is stored in hundredths: 1250 becomes 12.5, shown as "12.50".
        helper.setText(R.id.fr_incomeoutinvetory_second_item_money, priceFormat.format(item.getTotalPrice().doubleValue()/100));
    }
}

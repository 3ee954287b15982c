package com.torsalio.buisness.payassistant.view.impl;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.R;
import com.torsalio.buisness.payassistant.domain.BillInfo;
import com.torsalio.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 账单列表：名称、金额、日期；点一条按订单号打开账单详情去支付
 */
public class PayBillAdapter extends BaseAdapter {
    private Context context;
    private List<BillInfo> bills = new ArrayList<BillInfo>();

    public PayBillAdapter(Context context, ImageLoader imageLoader) {
        this.context = context;
    }

    public void setData(List<BillInfo> bills) {
        this.bills = bills;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bills == null ? 0 : bills.size();
    }

    @Override
    public Object getItem(int position) {
        return bills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_pay_bill, null);
        }
        final BillInfo bill = bills.get(position);
        ((TextView) convertView.findViewById(R.id.textViewBillName)).setText(bill.getName());
        ((TextView) convertView.findViewById(R.id.textViewPrice))
                .setText(bill.getPrice() + context.getString(R.string.money_yuan));
        ((TextView) convertView.findViewById(R.id.textViewDate))
                .setText(DateUtils.getDateToString_YYYY_MM_DD_EN(new Date(bill.getCreateDate())));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BillDetailActivity.class);
                intent.putExtra("order_id", bill.getOrderId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}

package com.torsalio.buisness.payassistant.view.impl;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.R;
import com.torsalio.buisness.payassistant.domain.BillDetailInfo;
import com.torsalio.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 缴费记录：名称、金额、日期；点一条打开该账单的详情
 */
public class PayRecordAdapter extends BaseAdapter {
    private Context context;
    private List<BillDetailInfo> records = new ArrayList<BillDetailInfo>();

    public PayRecordAdapter(Context context, ImageLoader imageLoader) {
        this.context = context;
    }

    public void setData(List<BillDetailInfo> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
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
        final BillDetailInfo record = records.get(position);
        ((TextView) convertView.findViewById(R.id.textViewBillName)).setText(record.getName());
        ((TextView) convertView.findViewById(R.id.textViewPrice))
                .setText(record.getPrice() + context.getString(R.string.money_yuan));
        ((TextView) convertView.findViewById(R.id.textViewDate))
                .setText(DateUtils.getDateToString_YYYY_MM_DD_EN(new Date(record.getCreateDate())));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BillDetailActivity.class);
                intent.putExtra("bill_detail", record);
                intent.putExtra("order_id", record.getOrderId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}

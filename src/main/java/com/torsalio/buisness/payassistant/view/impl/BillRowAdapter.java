/*
 * Shared list adapter that shows any BillRow as its name, its price with a currency suffix and a
 * formatted date, and opens BillDetailActivity when a row is tapped. Subclasses choose the row
 * type and may override putExtras to add more to the detail intent. The base putExtras puts the
 * order id, so overrides keep it by calling super.
 */
package com.torsalio.buisness.payassistant.view.impl;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.torsalio.buisness.payassistant.domain.BillRow;
import com.torsalio.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 账单行列表：名称、金额、日期；点一条按订单号打开账单详情（账单列表和缴费记录共用）
 */
abstract class BillRowAdapter<T extends BillRow> extends BaseAdapter {
    private Context context;
    /**
     * Replaced as a whole by setData; it may become null, which getCount treats as empty.
     */
    private List<T> rows = new ArrayList<T>();

    BillRowAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, then refreshes the list view.
     */
    public void setData(List<T> rows) {
        this.rows = rows;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows == null ? 0 : rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** What the detail screen is handed for the row tapped. */
    protected void putExtras(Intent intent, T row) {
        intent.putExtra("order_id", row.getOrderId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row views are inflated once and reused. The three texts and the click listener are set
        // again on every call, so a recycled view never shows or opens an earlier row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_pay_bill, null);
        }
        final T row = rows.get(position);
        ((TextView) convertView.findViewById(R.id.textViewBillName)).setText(row.getName());
        ((TextView) convertView.findViewById(R.id.textViewPrice))
                .setText(row.getPrice() + context.getString(R.string.money_yuan));
        ((TextView) convertView.findViewById(R.id.textViewDate))
                .setText(DateUtils.getDateToString_YYYY_MM_DD_EN(new Date(row.getCreateDate())));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BillDetailActivity.class);
                putExtras(intent, row);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}

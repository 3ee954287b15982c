/*
 * Payment-record adapter whose rows are BillDetailInfo objects.
 */
package com.torsalio.buisness.payassistant.view.impl;

import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsalio.buisness.payassistant.domain.BillDetailInfo;

/**
 * 缴费记录：名称、金额、日期；点一条打开该账单的详情
 */
public class PayRecordAdapter extends BillRowAdapter<BillDetailInfo> {

    public PayRecordAdapter(Context context, ImageLoader imageLoader) {
        super(context);
    }

    /**
     * Hands the whole record to the detail screen under "bill_detail", and the super call adds the
     * order id as well.
     */
    @Override
    protected void putExtras(Intent intent, BillDetailInfo record) {
        intent.putExtra("bill_detail", record);
        super.putExtras(intent, record);
    }
}

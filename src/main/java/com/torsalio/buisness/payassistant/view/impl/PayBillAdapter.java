/*
 * Bill list adapter that keeps BillRowAdapter's defaults, so tapping a bill passes only its order
 * id to the detail screen.
 */
package com.torsalio.buisness.payassistant.view.impl;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsalio.buisness.payassistant.domain.BillInfo;

/**
 * 账单列表：名称、金额、日期；点一条按订单号打开账单详情去支付
 */
public class PayBillAdapter extends BillRowAdapter<BillInfo> {

    public PayBillAdapter(Context context, ImageLoader imageLoader) {
        super(context);
    }
}

/*
 * Shows the outcome of a VIP payment: either the success panel with order number and total fee, or
 * the failure panel. Callers launch it through start, which stores the result and order in static
 * fields rather than intent extras, so the most recent call decides what the next instance shows.
 * Back presses are ignored. The Done header button finishes all activities registered with
 * AppManager, posts the result on RxBus under "Pay_result" and sends a reload broadcast.
 */
package com.torsalio.buisness.vipcenter.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.business.vipcenter.domain.OrderInfo;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.utils.bus.RxBus;

/**
 * VIP支付结果
 */
public class VipPayResultActivity extends BaseActivity {

    @BindView(R.id.ll_success_result)
    LinearLayout successView;
    @BindView(R.id.ll_failure_result)
    LinearLayout failureView;
    @BindView(R.id.tv_orderNum)
    TextView orderNumTextView;
    @BindView(R.id.tv_totalFee)
    TextView totalFeeTextView;

    /**
     * Static so that start can hand data to the instance it launches. orderInfo is read only when
     * paySuccess is true, so it may be null for a failure.
     */
    private static boolean paySuccess;
    private static OrderInfo orderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_vip_pay_result);
        AppManager.getInstance().addActivity(this);
        initViews();
    }

    public static void start(final Context context, boolean success, final OrderInfo data) {
        paySuccess = success;
        orderInfo = data;
        Intent starter = new Intent(context, VipPayResultActivity.class);
        context.startActivity(starter);
    }

    private void initViews() {
        setHeaderStyleWhiteWithoutLine();
        hideHeaderButtonLeft(true);
        getHeaderTextViewTitle().setText(R.string.vip_pay);
        hideHeaderButtonRight(false);
        getHeaderButtonRight().setText(R.string.done);
        getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishAllActivities();

                RxBus.get().post("Pay_result", paySuccess);
                sendBroadcast(new Intent("action_relaod_webview"));
            }
        });

        successView.setVisibility(paySuccess ? View.VISIBLE : View.GONE);
        failureView.setVisibility(paySuccess ? View.GONE : View.VISIBLE);
        if (paySuccess) {
            orderNumTextView.setText(orderInfo.getOrderNum());
            totalFeeTextView.setText(orderInfo.getTotalFee());
        }
    }

    @Override
    public void onBackPressed() {
        // to do nothing
    }
}

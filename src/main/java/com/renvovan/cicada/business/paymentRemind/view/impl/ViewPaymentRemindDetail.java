/*
 * A LinearLayout that shows one payment order: its fee, order number, creation date, and one row
 * per line item. Every constructor inflates the same content layout and binds the fields. After
 * that, bindOrder can be called any number of times to repaint the view with a different order.
 */
package com.renvovan.cicada.business.paymentRemind.view.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.paymentRemind.domain.PaymentItem;
import com.renvovan.cicada.business.paymentRemind.domain.PaymentOrder;
import com.renvovan.cicada.business.paymentRemind.presenter.PaymentRemindPresenter;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;

import java.util.Date;

public class ViewPaymentRemindDetail extends LinearLayout {
    @BindView(R.id.ll_detail_container) LinearLayout llDetailContainer;
    @BindView(R.id.tv_fee) TextView tvFee;
    @BindView(R.id.tv_oederDate) TextView tvOederDate;
    @BindView(R.id.tv_oederNum) TextView tvOederNum;

    private Context context;
    private View contentView;

    public ViewPaymentRemindDetail(Context context) {
        super(context);
        initView(context);
    }

    public ViewPaymentRemindDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewPaymentRemindDetail(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The content is inflated without a parent and added as the single child, with full width and
     * wrapped height. Binding against contentView resolves the annotated fields inside it.
     */
    private void initView(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.view_payment_remind_detail, null);
        ButterKnife.bind(this, contentView);

        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void bindOrder(PaymentOrder order, PaymentRemindPresenter presenter) {
        tvFee.setText(presenter.formatAmount(order.getPrice(), false));
        tvOederNum.setText(order.getPlanNum());
        // getCreateDate is read as milliseconds since the epoch, which is what Date(long) expects.
        tvOederDate.setText(DateUtils.formatDateTime(new Date(order.getCreateDate())));
        // Clearing first stops repeated calls from stacking rows: binding an order with three
        // items after one with two leaves three rows, not five.
        llDetailContainer.removeAllViews();
        if (CollectionUtils.isNotEmpty(order.getDetail())) {
            for (PaymentItem detail : order.getDetail()) {
                // Each item row is inflated fresh, with no parent, and then appended to the
                // container.
                View detailView = View.inflate(context, R.layout.view_payment_remind_detail_item, null);
                TextView tvName = (TextView) detailView.findViewById(R.id.tv_itemName);
                TextView tvPrice = (TextView) detailView.findViewById(R.id.tv_itemValue);
                tvName.setText(detail.getName());
                tvPrice.setText(presenter.formatAmount(detail.getPrice(), false));
                llDetailContainer.addView(detailView);
            }
        }
    }
}

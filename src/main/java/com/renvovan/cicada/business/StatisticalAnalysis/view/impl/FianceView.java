/*
 * Shows four money totals (income, expenditure, charges and refunds), each converted by
 * formatAmount from a string of cents into a yuan label. showDetail fills them from a
 * FianceDetail, and a null detail blanks all four through clear.
 */
package com.renvovan.cicada.business.StatisticalAnalysis.view.impl;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.StatisticalAnalysis.domain.FianceDetail;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 收支统计
 */
public class FianceView extends LinearLayout {
    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.tv_expenditure)
    TextView tvExpenditure;
    @BindView(R.id.tv_charge)
    TextView tvCharge;
    @BindView(R.id.tv_refund)
    TextView tvRefund;

    public FianceView(Context context) {
        super(context);
        initView(context);
    }

    public FianceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FianceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Divides by 100 and appends 元. An empty or null string gives 0.00元, and a non-numeric string
     * makes Double.valueOf throw NumberFormatException.
     */
    public static String formatAmount(String amount) {
        String money = "";
        if (TextUtils.isEmpty(amount)) {
            return "0.00元";
        }
        double amountF = Double.valueOf(amount) / 100;
        // Values larger than 1 in magnitude get grouping separators, so "123456" becomes
        // 1,234.56元; DecimalFormat groups by the last interval in the pattern, which gives groups
        // of three.
        if (Math.abs(amountF) > 1.0f) {
            BigDecimal bigDecimal = new BigDecimal(amountF);
            DecimalFormat df = new DecimalFormat("#,##,###,###.00");
            money = df.format(bigDecimal) + "元";
        } else {
            // The pattern has no required integer digit and would print 0.5 as .50, so small
            // values use String.format instead: "50" gives 0.50元, and "100" (exactly 1) lands here
            // as 1.00元.
            money = String.format("%.2f", amountF) + "元";
        }
        return money;
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.view_fiance, null);
        ButterKnife.bind(this, view);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Sets empty text rather than 0.00元, so a missing detail shows blank fields.
     */
    public void clear() {
        tvIncome.setText("");
        tvExpenditure.setText("");
        tvCharge.setText("");
        tvRefund.setText("");
    }

    public void showDetail(FianceDetail fianceDetail) {
        if (fianceDetail != null) {
            tvIncome.setText(formatAmount(fianceDetail.getIncomeNumTotal()));
            tvExpenditure.setText(formatAmount(fianceDetail.getDisburseNumTotal()));
            tvCharge.setText(formatAmount(fianceDetail.getChargesNumTotal()));
            tvRefund.setText(formatAmount(fianceDetail.getRimborsoNumTotal()));
        } else {
            clear();
        }
    }
}

/*
 * Shows one successful payment's details. initView reads the record from the arguments under
 * "transfer_data", the key PaySuccessFragment's item click uses, then fills the bound text views.
 * Amounts arrive in hundredths, so they are divided by 100 and formatted with "#.##": 12345
 * becomes "123.45" and 1250 becomes "12.5". formatAmount scales the amount text by its length
 * before the currency suffix is appended.
 */
package com.renvovan.cicada.business.paymentRemind.view.impl;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import butterknife.BindView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.paymentRemind.domain.PaySuccessChildInfo;
import com.renvovan.cicada.business.paymentRemind.domain.PlanChargeDetail;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;

import java.text.DecimalFormat;
import java.util.List;

public class PayOrderDetailFragment extends BaseFragment {

  @BindView(R.id.fr_childpay_detail_money)
  TextView			              money;
  @BindView(R.id.fr_childpay_detail_childname)
  TextView                        childName;
  @BindView(R.id.fr_childpay_detail_schoolname)
  TextView                        schoolName;
  @BindView(R.id.fr_childpay_detail_classname)
  TextView                        className;
  @BindView(R.id.fr_childpay_detail_paytype)
  TextView                        payType;
  @BindView(R.id.fr_childpay_detail_paynumber)
  TextView                        payNumber;
  @BindView(R.id.fr_childpay_detail_currentype)
  TextView                        currenType;
  @BindView(R.id.fr_childpay_detail_paydate)
  TextView                        payDate;
  @BindView(R.id.fr_childpay_detail_chargeinfo)
  TextView                        chargeInfo;

  /**
   * Shared by the total and the itemised lines; it is created in initView, so it is null until
   * then.
   */
  private DecimalFormat format;

  public PayOrderDetailFragment() {
    super(R.layout.fr_childpay_chargedetail);
  }

  /**
   * Wraps the text in one relative-size span and appends the currency suffix outside the span, so
   * the suffix keeps normal size. For example, "123.45" has 6 characters and gets 2.4x,
   * "1234567.8" has 9 and gets 2x, and 13 or more characters get 1.1x. A new builder is made on
   * each call.
   */
  public SpannableStringBuilder formatAmount(String text) {
    SpannableStringBuilder builder = new SpannableStringBuilder();
    SpannableString span = new SpannableString(text);

    // Longer amounts get a smaller relative text size
    if (text.length() <= 6) {
      span.setSpan(new RelativeSizeSpan(2.4f), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    } else if (text.length() > 6 && text.length() <= 9) {
      span.setSpan(new RelativeSizeSpan(2f), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    } else if (text.length() > 9 && text.length() <= 12) {
      span.setSpan(new RelativeSizeSpan(1.6f), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    } else if (text.length() > 12) {
      span.setSpan(new RelativeSizeSpan(1.1f), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    builder.append(span).append("元");
    return builder;
  }

  @Override protected void initView() {
    PaySuccessChildInfo paySuccessChildInfo = getArguments().getParcelable("transfer_data");
    format = new DecimalFormat("#.##");

    // A null, zero or negative total shows "0"; only positive totals are converted from
    // hundredths.
    if (paySuccessChildInfo.getChaMoney() != null && paySuccessChildInfo.getChaMoney() > 0) {
      money.setText(formatAmount(format.format(paySuccessChildInfo.getChaMoney() / 100d)));
    }else {
      money.setText(formatAmount("0"));
    }

    childName.setText(paySuccessChildInfo.getChaStuName());
    schoolName.setText(paySuccessChildInfo.getSchName());
    className.setText(paySuccessChildInfo.getChaClaName());

    // Status values 7, 8 and 9 each pick one payment-method label; any other value leaves the
    // view's layout text unchanged.
    if (7 == paySuccessChildInfo.getPlaPayStatus()) {
      payType.setText(getString(R.string.alipay));
    } else if (8 == paySuccessChildInfo.getPlaPayStatus()) {
      payType.setText(getString(R.string.wxpay));
    } else if (9 == paySuccessChildInfo.getPlaPayStatus()) {
      payType.setText(getString(R.string.cicada_fq));
    }

    payNumber.setText(paySuccessChildInfo.getPlaChargeMainNum());
    // The status line is always the same fixed success text, whatever the record holds.
    currenType.setText("支付成功");
    payDate.setText(DateUtils.formatDate(paySuccessChildInfo.getFinanicalPostDate(), "yyyy-MM-dd HH:mm"));

    // Builds one line per charge item: its name, then its amount formatted like the total. Only
    // the last line omits the trailing newline, so two items give exactly two lines. Each item's
    // amount must be non-null, because doubleValue is called on it directly. With no items,
    // chargeInfo keeps its layout text.
    List<PlanChargeDetail> planChargeDetails = paySuccessChildInfo.getPlanChargeDetailJoin();

    if (CollectionUtils.isNotEmpty(planChargeDetails)) {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < planChargeDetails.size(); i ++) {
        if (i == planChargeDetails.size() - 1) {
          sb.append(planChargeDetails.get(i).getChaName() + "   金额:  " + format
              .format(planChargeDetails.get(i).getChaDetailMoney().doubleValue() / 100d) + "元");
        }else {
          sb.append(planChargeDetails.get(i).getChaName() + "   金额:  " + format
              .format(planChargeDetails.get(i).getChaDetailMoney().doubleValue() / 100d) + "元\n");
        }
      }

      chargeInfo.setText(sb.toString());
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
  }
}

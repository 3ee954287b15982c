/*
 * Shows a child's outstanding payment orders at one school. initView reads schoolId and childId
 * from the arguments, creates a PaymentRemindPresenter with this fragment as its
 * PaymentOrdersView, and asks it to load the orders. The presenter answers through either
 * showPaymentOrders or showNoUpdate. Amount and class-name formatting is delegated to the
 * presenter, and onDestroy unsubscribes it.
 */
package com.renvovan.cicada.business.paymentRemind.view.impl;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.paymentRemind.domain.PaymentOrder;
import com.renvovan.cicada.business.paymentRemind.domain.PaymentOrdersInfo;
import com.renvovan.cicada.business.paymentRemind.presenter.PaymentRemindPresenter;
import com.renvovan.cicada.business.paymentRemind.view.PaymentOrdersView;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.db.model.BaseSchoolInfo;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.util.CollectionUtils;

public class PayRemindParentFragment extends BaseFragment implements PaymentOrdersView {

  @BindView(R.id.tv_totalFee)
  TextView         tvTotalFee;
  @BindView(R.id.tv_userName)
  TextView         tvUserName;
  @BindView(R.id.tv_schoolName)
  TextView         tvSchoolName;
  @BindView(R.id.tv_className)
  TextView         tvClassName;
  @BindView(R.id.ll_detail_container)
  LinearLayout     llDetailContainer;

  /**
   * Set only in initView and reused by showNoUpdate for local database lookups.
   */
  long schoolId;
  long childId;

  private PaymentRemindPresenter presenter;

  public PayRemindParentFragment() {
    super(R.layout.fragment_pay_remind_parent);
  }

  /**
   * Empty state: a zero total, with name and school read from the local contacts database; either
   * text stays as before when its record is missing. The class row and detail label become
   * INVISIBLE, which keeps their layout space.
   */
  @Override public void showNoUpdate() {
    tvTotalFee.setText(presenter.formatAmount(0L, true));
    ChildInfo info = DBContactsHelper.getInstance(getActivity()).getChildInfoByChildId(childId);

    if (info != null) tvUserName.setText(info.getChildName());

    BaseSchoolInfo baseSchoolInfo = DBContactsHelper.getInstance(getActivity()).getSchoolInfoBySchoolIdId(schoolId);
    if (baseSchoolInfo != null) tvSchoolName.setText(baseSchoolInfo.getSchoolName());

    findView(R.id.ll_class).setVisibility(View.INVISIBLE);
    findView(R.id.tv_detail).setVisibility(View.INVISIBLE);
  }

  @Override public void showPaymentOrders(PaymentOrdersInfo paymentOrders) {
    // Restores the two rows that showNoUpdate hides.
    findView(R.id.ll_class).setVisibility(View.VISIBLE);
    findView(R.id.tv_detail).setVisibility(View.VISIBLE);

    tvUserName.setText(paymentOrders.getChildName());
    tvSchoolName.setText(paymentOrders.getSchoolName());
    tvTotalFee.setText(presenter.formatOrderTotal(paymentOrders.getPayOrders()));
    tvClassName.setText(presenter.joinLines(paymentOrders.getClassNames()));

    // Detail rows are rebuilt only for a non-empty order list, so an empty list leaves any earlier
    // rows in place. Each order gets its own ViewPaymentRemindDetail, bound together with the
    // presenter.
    if (CollectionUtils.isNotEmpty(paymentOrders.getPayOrders())) {
      llDetailContainer.removeAllViews();

      for (PaymentOrder order : paymentOrders.getPayOrders()) {
        ViewPaymentRemindDetail view = new ViewPaymentRemindDetail(getActivity());

        view.bindOrder(order, presenter);
        llDetailContainer.addView(view);
      }
    }
  }

  @Override protected void initView() {
    schoolId = getArguments().getLong("schoolId");
    childId = getArguments().getLong("childId");
    presenter = new PaymentRemindPresenter(getActivity(), this);
    presenter.loadPaymentOrders(schoolId, childId);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    presenter.unsubscribe();
  }

}

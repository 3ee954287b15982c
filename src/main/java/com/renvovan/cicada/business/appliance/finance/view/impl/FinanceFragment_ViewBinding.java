/*
 * Connects a finance fragment to its layout: the constructor finds each required view by id,
 * stores it in the fragment's fields, and attaches click listeners to six views. The views that
 * receive listeners are also kept here, so that unbind() can detach those listeners before it
 * clears the fragment's fields. All six listeners call the fragment's single onClick(View), so the
 * fragment must tell the views apart by the view it is passed. The constructor has to run before
 * the fragment reads any bound field, and unbind() can succeed only once per binding.
 */
package com.renvovan.cicada.business.appliance.finance.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.ui.view.dateview.FinanceDateViewWeek;
import com.renvovan.cicada.ui.view.dateview.FinanceDateViewYMD;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;

public class FinanceFragment_ViewBinding<T extends FinanceFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() treats null as the sign that the bindings
   * were already cleared.
   */
  protected T target;

  /**
   * Kept only so unbind() can remove this view's click listener; the other five View fields below
   * exist for the same reason.
   */
  private View incomeTabView;

  private View expendTabView;

  private View payRemindView;

  private View payRemindLayout;

  private View approvalLayout;

  private View cashLayout;

  /**
   * source is the root of the inflated layout. Each required lookup throws if the id is absent or
   * the view has the wrong type, so the layout must contain every id used here.
   */
  @UiThread
  public FinanceFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch variable reused for each view that gets a click listener, because such a view must
    // be both cast into a field and kept in a member.
    View view;
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.loadMoreFooter = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'loadMoreFooter'", LoadMoreFooterView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'scrollView'", NestedScrollView.class);
    target.radiogroup = Utils.findRequiredViewAsType(source, R.id.fr_finance_radiogroup, "field 'radiogroup'", RadioGroup.class);
    target.monthButton = Utils.findRequiredViewAsType(source, R.id.fr_finance_rb_month, "field 'monthButton'", RadioButton.class);
    target.yearButton = Utils.findRequiredViewAsType(source, R.id.fr_finance_rb_year, "field 'yearButton'", RadioButton.class);
    target.dateView_Day = Utils.findRequiredViewAsType(source, R.id.fr_finance_dateview_day, "field 'dateView_Day'", FinanceDateViewYMD.class);
    target.dateView_Week = Utils.findRequiredViewAsType(source, R.id.fr_finance_dateview_week, "field 'dateView_Week'", FinanceDateViewWeek.class);
    // The description names both the field and the method, so a missing view reports both uses in
    // its error.
    view = Utils.findRequiredView(source, R.id.fr_finance_tv_income, "field 'tabIncome' and method 'onClick'");
    target.tabIncome = Utils.castView(view, R.id.fr_finance_tv_income, "field 'tabIncome'", TextView.class);
    incomeTabView = view;
    // ButterKnife's debouncing listener ignores a repeat click that arrives in quick succession,
    // and then passes the clicked view on to the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_finance_tv_expend, "field 'tabExpend' and method 'onClick'");
    target.tabExpend = Utils.castView(view, R.id.fr_finance_tv_expend, "field 'tabExpend'", TextView.class);
    expendTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These six views are bound as plain View with no cast, so their layout elements can be of any
    // view type.
    target.incomeLine = Utils.findRequiredView(source, R.id.fr_finance_income_line, "field 'incomeLine'");
    target.expendLine = Utils.findRequiredView(source, R.id.fr_finance_expend_line, "field 'expendLine'");
    target.react_line = Utils.findRequiredView(source, R.id.fr_finance_reactline, "field 'react_line'");
    target.bgfirst_line = Utils.findRequiredView(source, R.id.fr_finance_bgfirst, "field 'bgfirst_line'");
    target.bgsecond_line = Utils.findRequiredView(source, R.id.fr_finance_bgsecond, "field 'bgsecond_line'");
    target.bgthird_line = Utils.findRequiredView(source, R.id.fr_finance_bgthird, "field 'bgthird_line'");
    target.ll_firstreact = Utils.findRequiredViewAsType(source, R.id.fr_finance_ll_firstreact, "field 'll_firstreact'", LinearLayout.class);
    target.leftTopNum = Utils.findRequiredViewAsType(source, R.id.fr_finance_lefttop_num, "field 'leftTopNum'", TextView.class);
    target.rightTopNum = Utils.findRequiredViewAsType(source, R.id.fr_finance_righttop_num, "field 'rightTopNum'", TextView.class);
    target.ll_secondreact = Utils.findRequiredViewAsType(source, R.id.fr_finance_ll_secondreact, "field 'll_secondreact'", LinearLayout.class);
    target.leftBottomNum = Utils.findRequiredViewAsType(source, R.id.fr_finance_leftbottom_num, "field 'leftBottomNum'", TextView.class);
    target.rightBottomNum = Utils.findRequiredViewAsType(source, R.id.fr_finance_rightbottom_num, "field 'rightBottomNum'", TextView.class);
    target.ll_totalincome = Utils.findRequiredViewAsType(source, R.id.fr_finance_ll_totalincome, "field 'll_totalincome'", LinearLayout.class);
    target.incomExpendMoney = Utils.findRequiredViewAsType(source, R.id.fr_finance_ll_totalincomeexpend_money, "field 'incomExpendMoney'", TextView.class);
    target.incomExpendType = Utils.findRequiredViewAsType(source, R.id.fr_finance_ll_totalincomeexpend, "field 'incomExpendType'", TextView.class);
    target.chargeTypeTitle = Utils.findRequiredViewAsType(source, R.id.fr_finance_chargetype_title, "field 'chargeTypeTitle'", TextView.class);
    target.chargeTypeRecyclerview = Utils.findRequiredViewAsType(source, R.id.fr_finance_chargetype_recyclerview, "field 'chargeTypeRecyclerview'", RecyclerView.class);
    target.chargeDetail_onLine = Utils.findRequiredViewAsType(source, R.id.fr_finance_chargedetail_online, "field 'chargeDetail_onLine'", TextView.class);
    target.chargeDetail_offLine = Utils.findRequiredViewAsType(source, R.id.fr_finance_chargedetail_offline, "field 'chargeDetail_offLine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fr_finance_payremind, "field 'payRemind' and method 'onClick'");
    target.payRemind = Utils.castView(view, R.id.fr_finance_payremind, "field 'payRemind'", TextView.class);
    payRemindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.fr_finance_nodata, "field 'tvNoData'", TextView.class);
    target.hasLoadAll = Utils.findRequiredViewAsType(source, R.id.fr_finance_loadall, "field 'hasLoadAll'", TextView.class);
    target.ll_incomeexpend = Utils.findRequiredViewAsType(source, R.id.fr_finance_ll_incomeexpend, "field 'll_incomeexpend'", LinearLayout.class);
    target.incomExpendDetail = Utils.findRequiredViewAsType(source, R.id.fr_finance_tv_incomeexpend, "field 'incomExpendDetail'", TextView.class);
    target.classRecyclerview = Utils.findRequiredViewAsType(source, R.id.fr_finance_class_recyclerview, "field 'classRecyclerview'", RecyclerView.class);
    // The pay-remind, approval and cash layouts are bound for clicks only and have no field on the
    // fragment; the click description passed to the lookup reflects this.
    view = Utils.findRequiredView(source, R.id.ll_payremind, "method 'onClick'");
    payRemindLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_approval, "method 'onClick'");
    approvalLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cash, "method 'onClick'");
    cashLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call reaches this check with target already null, so calling unbind twice throws
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeToLoadLayout = null;
    target.loadMoreFooter = null;
    target.scrollView = null;
    target.radiogroup = null;
    target.monthButton = null;
    target.yearButton = null;
    target.dateView_Day = null;
    target.dateView_Week = null;
    target.tabIncome = null;
    target.tabExpend = null;
    target.incomeLine = null;
    target.expendLine = null;
    target.react_line = null;
    target.bgfirst_line = null;
    target.bgsecond_line = null;
    target.bgthird_line = null;
    target.ll_firstreact = null;
    target.leftTopNum = null;
    target.rightTopNum = null;
    target.ll_secondreact = null;
    target.leftBottomNum = null;
    target.rightBottomNum = null;
    target.ll_totalincome = null;
    target.incomExpendMoney = null;
    target.incomExpendType = null;
    target.chargeTypeTitle = null;
    target.chargeTypeRecyclerview = null;
    target.chargeDetail_onLine = null;
    target.chargeDetail_offLine = null;
    target.payRemind = null;
    target.tvNoData = null;
    target.hasLoadAll = null;
    target.ll_incomeexpend = null;
    target.incomExpendDetail = null;
    target.classRecyclerview = null;

    // Each listener is an anonymous class that holds the fragment, so removing it stops the views
    // from keeping the fragment reachable after unbinding.
    incomeTabView.setOnClickListener(null);
    incomeTabView = null;
    expendTabView.setOnClickListener(null);
    expendTabView = null;
    payRemindView.setOnClickListener(null);
    payRemindView = null;
    payRemindLayout.setOnClickListener(null);
    payRemindLayout = null;
    approvalLayout.setOnClickListener(null);
    approvalLayout = null;
    cashLayout.setOnClickListener(null);
    cashLayout = null;

    // Clearing target is the step that makes any later unbind() call fail the check above.
    this.target = null;
  }
}

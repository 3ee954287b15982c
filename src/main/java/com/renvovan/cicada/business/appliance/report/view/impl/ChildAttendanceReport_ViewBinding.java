/*
 * Connects twenty-one view fields of ChildAttendanceReport to views in its layout and clears them
 * on unbind. The constructor resolves each id in source with ButterKnife's findRequiredViewAsType,
 * which throws naming the quoted field if a view is absent or of the wrong type. unbind nulls the
 * same twenty-one fields and then the target, so a repeated call fails fast. The fields are
 * package-private, which lets this class in the same package assign them directly.
 */
package com.renvovan.cicada.business.appliance.report.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.ui.view.dateview.DateViewLastYM;
import com.renvovan.cicada.ui.view.dateview.FinanceDateViewWeek;
import com.renvovan.cicada.ui.view.dateview.FinanceDateViewYMD;
import com.renvovan.startup.common.ui.view.PercentView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

public class ChildAttendanceReport_ViewBinding<T extends ChildAttendanceReport> implements Unbinder {
  protected T target;

  @UiThread
  public ChildAttendanceReport_ViewBinding(T target, View source) {
    // Held only for unbind, which needs it to reach the fields.
    this.target = target;

    // The period selector: its container, the radio group and the day, month and year buttons.
    target.rl_radiogroup = Utils.findRequiredViewAsType(source, R.id.fr_childattendance_rl_radiogroup, "field 'rl_radiogroup'", RelativeLayout.class);
    target.radiogroup = Utils.findRequiredViewAsType(source, R.id.fr_childattendance_radiogroup, "field 'radiogroup'", RadioGroup.class);
    target.dayButton = Utils.findRequiredViewAsType(source, R.id.fr_childattendance_rb_day, "field 'dayButton'", RadioButton.class);
    target.monthButton = Utils.findRequiredViewAsType(source, R.id.fr_childattendance_rb_month, "field 'monthButton'", RadioButton.class);
    target.yearButton = Utils.findRequiredViewAsType(source, R.id.fr_childattendance_rb_year, "field 'yearButton'", RadioButton.class);
    // Three period pickers of different view types, one each for day, week and month. The month
    // one uses the id fr_childattendance_lastmaoth as written in the layout, so a renamed id
    // breaks this lookup.
    target.dateView_Day = Utils.findRequiredViewAsType(source, R.id.fr_childattendance_dateview_day, "field 'dateView_Day'", FinanceDateViewYMD.class);
    target.dateView_Week = Utils.findRequiredViewAsType(source, R.id.fr_childattendance_dateview_week, "field 'dateView_Week'", FinanceDateViewWeek.class);
    target.dateView_Month = Utils.findRequiredViewAsType(source, R.id.fr_childattendance_lastmaoth, "field 'dateView_Month'", DateViewLastYM.class);
    // Four summary count labels, followed by the LinearLayout that holds them.
    target.tvShouldAttendance = Utils.findRequiredViewAsType(source, R.id.tv_should_attendance, "field 'tvShouldAttendance'", TextView.class);
    target.tvNormal = Utils.findRequiredViewAsType(source, R.id.tv_normal, "field 'tvNormal'", TextView.class);
    target.tvException = Utils.findRequiredViewAsType(source, R.id.tv_exception, "field 'tvException'", TextView.class);
    target.tvNoAttendance = Utils.findRequiredViewAsType(source, R.id.tv_no_attendance, "field 'tvNoAttendance'", TextView.class);
    target.frFinanceLlCount = Utils.findRequiredViewAsType(source, R.id.fr_childattendance_ll_count, "field 'frFinanceLlCount'", LinearLayout.class);
    target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'refreshHeader'", RefreshHeaderView.class);
    // A PercentView with a text label bound next to it.
    target.percentView = Utils.findRequiredViewAsType(source, R.id.fr_childattendance_report_percentview, "field 'percentView'", PercentView.class);
    target.tvPercentUp = Utils.findRequiredViewAsType(source, R.id.fr_childattendance_report_percent_up, "field 'tvPercentUp'", TextView.class);
    // Unlike the detail screen's binding, the list here is bound to
    // fr_childattendance_report_recyclerview, not swipe_target.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_childattendance_report_recyclerview, "field 'recyclerView'", RecyclerView.class);
    // Two placeholder layouts, bound as noData and hasLoadMore.
    target.noData = Utils.findRequiredViewAsType(source, R.id.ll_no_attendance_data, "field 'noData'", LinearLayout.class);
    target.hasLoadMore = Utils.findRequiredViewAsType(source, R.id.ll_no_more_data, "field 'hasLoadMore'", LinearLayout.class);
    target.loadMoreFooter = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'loadMoreFooter'", LoadMoreFooterView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Throws IllegalStateException if bindings were already cleared, so unbind may be called only
    // once per binder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_radiogroup = null;
    target.radiogroup = null;
    target.dayButton = null;
    target.monthButton = null;
    target.yearButton = null;
    target.dateView_Day = null;
    target.dateView_Week = null;
    target.dateView_Month = null;
    target.tvShouldAttendance = null;
    target.tvNormal = null;
    target.tvException = null;
    target.tvNoAttendance = null;
    target.frFinanceLlCount = null;
    target.refreshHeader = null;
    target.percentView = null;
    target.tvPercentUp = null;
    target.recyclerView = null;
    target.noData = null;
    target.hasLoadMore = null;
    target.loadMoreFooter = null;
    target.swipeToLoadLayout = null;

    // Releasing the target makes any further unbind hit the guard above.
    this.target = null;
  }
}

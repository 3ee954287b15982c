/*
 * Connects the detail fragment's ten view fields to views in its layout and clears them again on
 * unbind. The constructor looks up each id in source through ButterKnife's findRequiredViewAsType,
 * which throws if a view is missing or has another type; the quoted field name then appears in
 * that error. unbind nulls the same ten fields and drops the target. The fields are
 * package-private in the fragment, so this class in the same package assigns them directly.
 */
package com.renvovan.cicada.business.appliance.report.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

public class ChildAttendanceReportDetail_ViewBinding<T extends ChildAttendanceReportDetail> implements Unbinder {
  protected T target;

  @UiThread
  public ChildAttendanceReportDetail_ViewBinding(T target, View source) {
    // The target is kept only so that unbind can find the fields to clear.
    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.fr_childattendance_day_report_date, "field 'tvDate'", TextView.class);
    target.childNum = Utils.findRequiredViewAsType(source, R.id.fr_childattendance_day_report_date_childnum, "field 'childNum'", TextView.class);
    target.shouldNum = Utils.findRequiredViewAsType(source, R.id.fr_childattendance_day_report_shouldnum, "field 'shouldNum'", TextView.class);
    target.normalNum = Utils.findRequiredViewAsType(source, R.id.fr_childattendance_day_report_normalnum, "field 'normalNum'", TextView.class);
    target.ll_reportNum = Utils.findRequiredViewAsType(source, R.id.fr_childattendance_day_report_llnum, "field 'll_reportNum'", LinearLayout.class);
    target.ll_reportCount = Utils.findRequiredViewAsType(source, R.id.fr_childattendance_day_report_count, "field 'll_reportCount'", LinearLayout.class);
    target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'refreshHeader'", RefreshHeaderView.class);
    // The list is bound to swipe_target, the id SwipeToLoadLayout uses for its scrolling child.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.loadMoreFooter = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'loadMoreFooter'", LoadMoreFooterView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDate = null;
    target.childNum = null;
    target.shouldNum = null;
    target.normalNum = null;
    target.ll_reportNum = null;
    target.ll_reportCount = null;
    target.refreshHeader = null;
    target.recyclerView = null;
    target.loadMoreFooter = null;
    target.swipeToLoadLayout = null;

    // Dropping the reference lets the fragment be collected even if this binder outlives it.
    this.target = null;
  }
}

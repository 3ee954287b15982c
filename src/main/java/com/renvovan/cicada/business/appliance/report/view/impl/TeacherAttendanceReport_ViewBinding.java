/*
 * Wires the views of TeacherAttendanceReport through Butter Knife's generated-binding pattern. The
 * constructor looks up thirteen views by ID in the inflated source and stores each in a field of
 * the target. unbind sets all those fields back to null and drops the target, so the fragment
 * keeps no views once unbound. The constructor must run before the fragment touches any of these
 * fields, and unbind may run only once.
 */
package com.renvovan.cicada.business.appliance.report.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.ui.view.dateview.FinanceDateViewWeek;
import com.renvovan.cicada.ui.view.dateview.FinanceDateViewYMD;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

/**
 * The type parameter lets this binding fill the fields of TeacherAttendanceReport or of any
 * subclass of it.
 */
public class TeacherAttendanceReport_ViewBinding<T extends TeacherAttendanceReport> implements Unbinder {
  protected T target;

  /**
   * Runs on the UI thread, after source has been inflated with a layout that contains every ID
   * below.
   */
  @UiThread
  public TeacherAttendanceReport_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view has another type, and the
    // quoted field name goes into that error message.
    target.radiogroup = Utils.findRequiredViewAsType(source, R.id.fr_childattendance_radiogroup, "field 'radiogroup'", RadioGroup.class);
    target.dayButton = Utils.findRequiredViewAsType(source, R.id.fr_childattendance_rb_day, "field 'dayButton'", RadioButton.class);
    target.monthButton = Utils.findRequiredViewAsType(source, R.id.fr_childattendance_rb_month, "field 'monthButton'", RadioButton.class);
    target.yearButton = Utils.findRequiredViewAsType(source, R.id.fr_childattendance_rb_year, "field 'yearButton'", RadioButton.class);
    target.dateView_Day = Utils.findRequiredViewAsType(source, R.id.fr_childattendance_dateview_day, "field 'dateView_Day'", FinanceDateViewYMD.class);
    target.dateView_Week = Utils.findRequiredViewAsType(source, R.id.fr_childattendance_dateview_week, "field 'dateView_Week'", FinanceDateViewWeek.class);
    target.frFinanceLlCount = Utils.findRequiredViewAsType(source, R.id.fr_childattendance_ll_count, "field 'frFinanceLlCount'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_childattendance_report_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.ll_no_attendance_data, "field 'noData'", LinearLayout.class);
    target.hasLoadMore = Utils.findRequiredViewAsType(source, R.id.ll_no_more_data, "field 'hasLoadMore'", LinearLayout.class);
    target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'refreshHeader'", RefreshHeaderView.class);
    target.loadMoreFooter = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'loadMoreFooter'", LoadMoreFooterView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  /**
   * Subclasses that override unbind must call this implementation so these fields are cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every bound field lets the views be released while the fragment object itself lives
    // on.
    target.radiogroup = null;
    target.dayButton = null;
    target.monthButton = null;
    target.yearButton = null;
    target.dateView_Day = null;
    target.dateView_Week = null;
    target.frFinanceLlCount = null;
    target.recyclerView = null;
    target.noData = null;
    target.hasLoadMore = null;
    target.refreshHeader = null;
    target.loadMoreFooter = null;
    target.swipeToLoadLayout = null;

    this.target = null;
  }
}

/*
 * Binds the child attendance screen's views to the activity's fields. It routes the back button,
 * both arrows and the date area to the activity's single onClick handler, which tells them apart
 * by id. The four clickable views are kept here so unbind can detach their listeners. unbind then
 * nulls the activity's fields and may run only once.
 */
package com.torsalio.buisness.attendance_child.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ChildAttendanceActivity_ViewBinding<T extends ChildAttendanceActivity> implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws.
   */
  protected T target;
  private View arrowRightView;
  private View backView;
  private View preDayView;
  private View dateTimeView;

  @UiThread
  public ChildAttendanceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", TextView.class);
    target.tvYearMonth = Utils.findRequiredViewAsType(source, R.id.tv_year_month, "field 'tvYearMonth'", TextView.class);
    // The right arrow is both a field, letting the activity hide it on the current day, and a
    // click target, so it is found once and then cast for the field.
    view = Utils.findRequiredView(source, R.id.iv_arrow_right, "field 'ivArrowRight' and method 'onClick'");
    target.ivArrowRight = Utils.castView(view, R.id.iv_arrow_right, "field 'ivArrowRight'", ImageView.class);
    arrowRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list is bound as the pull-to-refresh widget itself, and the activity sets its adapter
    // and item click listener on that wrapper.
    target.listViewDataShow = Utils.findRequiredViewAsType(source, R.id.listViewDataShow, "field 'listViewDataShow'", PullToRefreshListView.class);
    target.linearLayoutNoData = Utils.findRequiredViewAsType(source, R.id.linearLayoutNoDataIn, "field 'linearLayoutNoData'", LinearLayout.class);
    target.linearLayoutNoPermision = Utils.findRequiredViewAsType(source, R.id.linearLayoutNoPermision, "field 'linearLayoutNoPermision'", LinearLayout.class);
    // Back, the left arrow and the date area only get listeners and are not assigned to any
    // activity field.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_arrow_left, "method 'onClick'");
    preDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_date_time, "method 'onClick'");
    dateTimeView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDay = null;
    target.tvWeek = null;
    target.tvYearMonth = null;
    target.ivArrowRight = null;
    target.listViewDataShow = null;
    target.linearLayoutNoData = null;
    target.linearLayoutNoPermision = null;

    // Each listener is removed before its reference is dropped, because every listener captures
    // the activity.
    arrowRightView.setOnClickListener(null);
    arrowRightView = null;
    backView.setOnClickListener(null);
    backView = null;
    preDayView.setOnClickListener(null);
    preDayView = null;
    dateTimeView.setOnClickListener(null);
    dateTimeView = null;

    this.target = null;
  }
}

/*
 * Binds the attendance activity's fields and click handlers to views in a layout. The constructor
 * looks up each required view and assigns it to the target's field, then routes the back button,
 * the class selector and the month-statistics entry to target.onClick. unbind reverses all of this
 * and may run only once, after the constructor.
 */
package com.renvovan.cicada.business.attendance_child.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.ui.view.dateview.DateViewYMDW;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

public class ChildAttendanceTeacherActivity_ViewBinding<T extends ChildAttendanceTeacherActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View viewBtnBack;

  private View viewClassSelect;

  private View viewMonthAttendanceData;

  @UiThread
  public ChildAttendanceTeacherActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.ivArrowDown = Utils.findRequiredViewAsType(source, R.id.iv_arrow_down, "field 'ivArrowDown'", ImageView.class);
    target.tvClassCount = Utils.findRequiredViewAsType(source, R.id.tv_class_count, "field 'tvClassCount'", TextView.class);
    target.tvArriveCount = Utils.findRequiredViewAsType(source, R.id.tv_arrive_count, "field 'tvArriveCount'", TextView.class);
    target.tvUnarriveCount = Utils.findRequiredViewAsType(source, R.id.tv_unarrive_count, "field 'tvUnarriveCount'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.linearLayoutNoData = Utils.findRequiredViewAsType(source, R.id.linearLayoutNoDataIn, "field 'linearLayoutNoData'", LinearLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.refreshHeaderView = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'refreshHeaderView'", RefreshHeaderView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.dateView, "field 'dateView'", DateViewYMDW.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBtnBack = view;
    // DebouncingOnClickListener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_class_select, "method 'onClick'");
    viewClassSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_child_month_attendance_data, "method 'onClick'");
    viewMonthAttendanceData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvClassName = null;
    target.ivArrowDown = null;
    target.tvClassCount = null;
    target.tvArriveCount = null;
    target.tvUnarriveCount = null;
    target.recyclerView = null;
    target.linearLayoutNoData = null;
    target.swipeToLoadLayout = null;
    target.refreshHeaderView = null;
    target.dateView = null;

    // Listeners are removed so the views stop calling back into the released activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewClassSelect.setOnClickListener(null);
    viewClassSelect = null;
    viewMonthAttendanceData.setOnClickListener(null);
    viewMonthAttendanceData = null;

    this.target = null;
  }
}

/*
 * Binds a ChildAttendanceMasterActivity's views: the constructor looks up three required views by
 * id and stores them in the target's fields, and routes clicks on two more views to
 * target.onClick. It keeps the target and the two clickable views until unbind, which clears the
 * fields and listeners. unbind works once per binding.
 */
package com.renvovan.cicada.business.attendance_child.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;
import com.renvovan.cicada.ui.view.dateview.DateViewYMDW;

public class ChildAttendanceMasterActivity_ViewBinding<T extends ChildAttendanceMasterActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach this view's click listener.
   */
  private View viewBtnBack;

  private View viewMonthAttendanceData;

  @UiThread
  public ChildAttendanceMasterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.dateView = Utils.findRequiredViewAsType(source, R.id.dateView, "field 'dateView'", DateViewYMDW.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.linearLayoutNoData = Utils.findRequiredViewAsType(source, R.id.linearLayoutNoDataIn, "field 'linearLayoutNoData'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBtnBack = view;
    // The debouncing listener passes at most one of several rapid clicks to target.onClick.
    view
        .setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_month_child_attendance_data, "method 'onClick'");
    viewMonthAttendanceData = view;
    view
        .setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dateView = null;
    target.recyclerView = null;
    target.linearLayoutNoData = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewMonthAttendanceData.setOnClickListener(null);
    viewMonthAttendanceData = null;

    this.target = null;
  }
}

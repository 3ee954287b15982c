/*
 * Binds the class-attendance screen's views into the activity's fields and routes six clickable
 * views to the activity's single onClick(View) handler. The constructor needs the inflated layout
 * in source and runs on the UI thread. Each lookup throws if its id is missing, and the message
 * names the field or method that needed it. unbind() reverses the work: it nulls every injected
 * field, detaches the six listeners through the views held here and clears target, so a second
 * unbind() fails at once.
 */
package com.torsalio.buisness.attendance_class.view.impl;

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

public class ClassAttendanceActivity_ViewBinding<T extends ClassAttendanceActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; it is set to null at the end of unbind(), which is how a
   * repeated call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind() can remove the listener; iv_arrow_right is both injected into a field
   * and clickable.
   */
  private View viewArrowRight;

  private View viewGuaid;

  private View viewBack;

  /**
   * The left arrow, back button, date row and class selector get a listener but no field on the
   * target, so these references are unbind()'s only handle on them.
   */
  private View viewArrowLeft;

  private View viewDateTime;

  private View viewClassSelect;

  @UiThread
  public ClassAttendanceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.ivArrowDown = Utils.findRequiredViewAsType(source, R.id.iv_arrow_down, "field 'ivArrowDown'", ImageView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", TextView.class);
    target.tvYearMonth = Utils.findRequiredViewAsType(source, R.id.tv_year_month, "field 'tvYearMonth'", TextView.class);
    // The plain View is fetched first because the same instance is cast into the field and also
    // receives the listener.
    view = Utils.findRequiredView(source, R.id.iv_arrow_right, "field 'ivArrowRight' and method 'onClick'");
    target.ivArrowRight = Utils.castView(view, R.id.iv_arrow_right, "field 'ivArrowRight'", ImageView.class);
    viewArrowRight = view;
    // Every click goes through DebouncingOnClickListener, which suppresses rapid repeat clicks
    // before forwarding to target.onClick. The activity tells the sources apart by the view it is
    // passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvClassCount = Utils.findRequiredViewAsType(source, R.id.tv_class_count, "field 'tvClassCount'", TextView.class);
    target.tvArriveCount = Utils.findRequiredViewAsType(source, R.id.tv_arrive_count, "field 'tvArriveCount'", TextView.class);
    target.tvUnarriveCount = Utils.findRequiredViewAsType(source, R.id.tv_unarrive_count, "field 'tvUnarriveCount'", TextView.class);
    target.listViewDataShow = Utils.findRequiredViewAsType(source, R.id.listViewDataShow, "field 'listViewDataShow'", PullToRefreshListView.class);
    target.linearLayoutNoData = Utils.findRequiredViewAsType(source, R.id.linearLayoutNoDataIn, "field 'linearLayoutNoData'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.imageViewGuaid, "field 'imageViewGuaid' and method 'onClick'");
    target.imageViewGuaid = Utils.castView(view, R.id.imageViewGuaid, "field 'imageViewGuaid'", ImageView.class);
    viewGuaid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_date = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'll_date'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_arrow_left, "method 'onClick'");
    viewArrowLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_date_time, "method 'onClick'");
    viewDateTime = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since the listener fields below would already be null and
    // dereferencing them would fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvClassName = null;
    target.ivArrowDown = null;
    target.tvDay = null;
    target.tvWeek = null;
    target.tvYearMonth = null;
    target.ivArrowRight = null;
    target.tvClassCount = null;
    target.tvArriveCount = null;
    target.tvUnarriveCount = null;
    target.listViewDataShow = null;
    target.linearLayoutNoData = null;
    target.imageViewGuaid = null;
    target.ll_date = null;

    // Clearing the listeners drops the anonymous classes' captured reference to target, so these
    // views stop pointing back at the activity.
    viewArrowRight.setOnClickListener(null);
    viewArrowRight = null;
    viewGuaid.setOnClickListener(null);
    viewGuaid = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewArrowLeft.setOnClickListener(null);
    viewArrowLeft = null;
    viewDateTime.setOnClickListener(null);
    viewDateTime = null;
    viewClassSelect.setOnClickListener(null);
    viewClassSelect = null;

    // Cleared last so that the guard above trips on any later call.
    this.target = null;
  }
}

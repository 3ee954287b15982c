/*
 * Connects the teacher attendance screen's layout to its activity. The constructor looks up each
 * required view in the source view and stores a typed reference in the target's field. It also
 * attaches debounced click listeners that forward to the target's handler methods. Views that
 * carry a listener are kept in this object's own fields so that unbind can detach those listeners
 * later. The constructor runs on the UI thread before the activity uses any bound field. unbind
 * reverses every step, after which the fields are null and a second unbind throws.
 */
package com.torsalio.buisness.attendance.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class TeacherAttendanceActivity_ViewBinding<T extends TeacherAttendanceActivity> implements Unbinder {
  /**
   * Activity being bound; it becomes null once unbind has run, which is how a repeated unbind is
   * detected.
   */
  protected T target;
  /**
   * Each of these holds a view that received a click listener and is kept only so unbind can
   * remove it; views bound without a listener are not stored here.
   */
  private View nextDayView;
  private View tabLeftView;
  private View tabRightView;
  private View subTabLeftView;
  private View subTabRightView;
  private View guaidImageView;
  private View dateLayoutView;
  private View backView;
  private View preDayView;

  @UiThread
  public TeacherAttendanceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the quoted field if the id is absent or
    // the view has another type, so a layout mismatch shows up at bind time rather than as a later
    // null reference.
    target.yearTextView = Utils.findRequiredViewAsType(source, R.id.textViewYearAndMonth, "field 'yearTextView'", TextView.class);
    target.dayTextView = Utils.findRequiredViewAsType(source, R.id.textViewDay, "field 'dayTextView'", TextView.class);
    target.weekTextView = Utils.findRequiredViewAsType(source, R.id.textViewWeek, "field 'weekTextView'", TextView.class);
    // A view that is both a field and a click target is found once; castView checks its type for
    // the field, and that same instance then gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_arrow_right, "field 'nextDayImageView' and method 'nextDay'");
    target.nextDayImageView = Utils.castView(view, R.id.iv_arrow_right, "field 'nextDayImageView'", ImageView.class);
    nextDayView = view;
    // DebouncingOnClickListener suppresses repeat taps that arrive in quick succession before it
    // forwards the tapped view to nextDay.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextDay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayoutTabLeft, "field 'linearLayoutTabLeft' and method 'onTabLeftClick'");
    target.linearLayoutTabLeft = Utils.castView(view, R.id.linearLayoutTabLeft, "field 'linearLayoutTabLeft'", LinearLayout.class);
    tabLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabLeftClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayoutTabRight, "field 'linearLayoutTabRight' and method 'onTabRightClick'");
    target.linearLayoutTabRight = Utils.castView(view, R.id.linearLayoutTabRight, "field 'linearLayoutTabRight'", LinearLayout.class);
    tabRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabRightClick(p0);
      }
    });
    // The indicators are bound as plain View with findRequiredView, so only their presence is
    // checked, not their type.
    target.viewIndicatorLeft = Utils.findRequiredView(source, R.id.viewIndicatorLeft, "field 'viewIndicatorLeft'");
    target.viewIndicatorRight = Utils.findRequiredView(source, R.id.viewIndicatorRight, "field 'viewIndicatorRight'");
    view = Utils.findRequiredView(source, R.id.textViewSubTabLeft, "field 'textViewSubTabLeft' and method 'onSubTabLeftClick'");
    target.textViewSubTabLeft = Utils.castView(view, R.id.textViewSubTabLeft, "field 'textViewSubTabLeft'", TextView.class);
    subTabLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubTabLeftClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewSubTabRight, "field 'textViewSubTabRight' and method 'onSubTabRightClick'");
    target.textViewSubTabRight = Utils.castView(view, R.id.textViewSubTabRight, "field 'textViewSubTabRight'", TextView.class);
    subTabRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubTabRightClick(p0);
      }
    });
    target.listViewAttendance = Utils.findRequiredViewAsType(source, R.id.listViewAttendance, "field 'listViewAttendance'", ListView.class);
    target.linearlayoutNoData = Utils.findRequiredViewAsType(source, R.id.linearLayoutNoData, "field 'linearlayoutNoData'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.imageViewGuaid, "field 'imageViewGuaid' and method 'onGuaidImageClick'");
    target.imageViewGuaid = Utils.castView(view, R.id.imageViewGuaid, "field 'imageViewGuaid'", ImageView.class);
    guaidImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGuaidImageClick(p0);
      }
    });
    // These three views only trigger handlers and have no field on the activity, so the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.relativeLayoutDate, "method 'onDateSelect'");
    dateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_arrow_left, "method 'preDay'");
    preDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preDay(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target already null and throws, so each binding can be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields drops its references into the view tree after the layout is
    // torn down.
    target.yearTextView = null;
    target.dayTextView = null;
    target.weekTextView = null;
    target.nextDayImageView = null;
    target.linearLayoutTabLeft = null;
    target.linearLayoutTabRight = null;
    target.viewIndicatorLeft = null;
    target.viewIndicatorRight = null;
    target.textViewSubTabLeft = null;
    target.textViewSubTabRight = null;
    target.listViewAttendance = null;
    target.linearlayoutNoData = null;
    target.imageViewGuaid = null;

    // Each listener is removed before its view is released, because every anonymous listener
    // captures the target and would otherwise keep the activity reachable through the view.
    nextDayView.setOnClickListener(null);
    nextDayView = null;
    tabLeftView.setOnClickListener(null);
    tabLeftView = null;
    tabRightView.setOnClickListener(null);
    tabRightView = null;
    subTabLeftView.setOnClickListener(null);
    subTabLeftView = null;
    subTabRightView.setOnClickListener(null);
    subTabRightView = null;
    guaidImageView.setOnClickListener(null);
    guaidImageView = null;
    dateLayoutView.setOnClickListener(null);
    dateLayoutView = null;
    backView.setOnClickListener(null);
    backView = null;
    preDayView.setOnClickListener(null);
    preDayView = null;

    this.target = null;
  }
}

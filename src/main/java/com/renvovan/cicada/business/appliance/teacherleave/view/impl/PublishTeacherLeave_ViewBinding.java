/*
 * Binds PublishTeacherLeave's fields to layout views and sends clicks to its onClick. The
 * constructor looks up each id in the inflated source view and casts it to the field's type. For
 * the six clickable ids it also keeps the view and attaches a DebouncingOnClickListener that
 * forwards to target.onClick. unbind reverses this: it clears the nine fields, detaches the six
 * listeners and drops the target, so a second call throws.
 */
package com.renvovan.cicada.business.appliance.teacherleave.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class PublishTeacherLeave_ViewBinding<T extends PublishTeacherLeave> implements Unbinder {
  /**
   * Set by the constructor and cleared last by unbind; a null value marks the bindings as already
   * cleared.
   */
  protected T target;

  /**
   * The clickable views are kept so that unbind can remove their listeners after the target's
   * fields have been nulled.
   */
  private View backView;

  private View leaveTypeView;

  private View startTimeView;

  private View endTimeView;

  private View selectLeaderView;

  private View submitView;

  /**
   * Must run on the UI thread. Each description string names the field, and for clickable views
   * the method, and appears in the error raised when an id is missing from source or has the wrong
   * view type.
   */
  @UiThread
  public PublishTeacherLeave_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fr_leave_back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.fr_leave_back, "field 'back'", ImageView.class);
    backView = view;
    // The debouncing listener drops a tap that closely follows another, so rapid repeat taps reach
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_leave_selecttype, "field 'leaveType' and method 'onClick'");
    target.leaveType = Utils.castView(view, R.id.fr_leave_selecttype, "field 'leaveType'", TextView.class);
    leaveTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // content and content_Num take no clicks, so each is found and cast in one step and no view is
    // kept for it.
    target.content = Utils.findRequiredViewAsType(source, R.id.fr_leave_content, "field 'content'", EditText.class);
    target.content_Num = Utils.findRequiredViewAsType(source, R.id.fr_leave_num, "field 'content_Num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fr_leave_starttime, "field 'tvStartTime' and method 'onClick'");
    target.tvStartTime = Utils.castView(view, R.id.fr_leave_starttime, "field 'tvStartTime'", TextView.class);
    startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_leave_endtime, "field 'tvEndTime' and method 'onClick'");
    target.tvEndTime = Utils.castView(view, R.id.fr_leave_endtime, "field 'tvEndTime'", TextView.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // hour is input only and, like content, is bound without a listener.
    target.hour = Utils.findRequiredViewAsType(source, R.id.fr_leave_et_hour, "field 'hour'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fr_leave_selectleader, "field 'selectLeader' and method 'onClick'");
    target.selectLeader = Utils.castView(view, R.id.fr_leave_selectleader, "field 'selectLeader'", TextView.class);
    selectLeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_leave_submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.fr_leave_submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * CallSuper requires any overriding subclass to call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws here rather than failing on views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.leaveType = null;
    target.content = null;
    target.content_Num = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.hour = null;
    target.selectLeader = null;
    target.submit = null;

    // Removing the listeners releases the target, which each anonymous listener captured, before
    // the view references are dropped.
    backView.setOnClickListener(null);
    backView = null;
    leaveTypeView.setOnClickListener(null);
    leaveTypeView = null;
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    selectLeaderView.setOnClickListener(null);
    selectLeaderView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    // Clearing target last is what makes any later unbind throw.
    this.target = null;
  }
}

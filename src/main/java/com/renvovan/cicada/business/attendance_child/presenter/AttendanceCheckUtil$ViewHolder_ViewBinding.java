/*
 * Binds the six views of the attendance popup layout to AttendanceCheckUtil.ViewHolder and routes
 * their clicks to the holder's single onClick. The constructor finds each view by id, casts it
 * where the holder's field is an ImageView or Button, and stores it on the target. It also keeps
 * its own copy and attaches a debouncing click listener. unbind clears the holder's fields,
 * removes every listener, drops the target, and can succeed only once per binding.
 */
package com.renvovan.cicada.business.attendance_child.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class AttendanceCheckUtil$ViewHolder_ViewBinding<T extends AttendanceCheckUtil.ViewHolder> implements Unbinder {
  /**
   * Set to null by unbind, which uses that to reject a second call.
   */
  protected T target;

  /**
   * The binding keeps these references itself so unbind can still detach the listeners after it
   * has nulled the target's fields.
   */
  private View viewCancelView;

  private View statusDoneView;

  private View statusAbsenceView;

  private View statusThingView;

  private View statusSickView;

  private View buttonCancelView;

  @UiThread
  public AttendanceCheckUtil$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source. The description string appears in
    // that error.
    view = Utils.findRequiredView(source, R.id.viewCancel, "field 'viewCancel' and method 'onClick'");
    // The holder declares this field as a plain View, so it is stored without a cast, unlike the
    // other five.
    target.viewCancel = view;
    viewCancelView = view;
    // The debouncing listener drops a click that arrives before its posted re-enable has run, so a
    // rapid double tap normally reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_status_done, "field 'ivStatusDone' and method 'onClick'");
    // castView throws if the view found under this id is not an ImageView, so the layout's view
    // type must match the field type.
    target.ivStatusDone = Utils.castView(view, R.id.iv_status_done, "field 'ivStatusDone'", ImageView.class);
    statusDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_status_absence, "field 'ivStatusAbsence' and method 'onClick'");
    target.ivStatusAbsence = Utils.castView(view, R.id.iv_status_absence, "field 'ivStatusAbsence'", ImageView.class);
    statusAbsenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_status_thing, "field 'ivStatusThing' and method 'onClick'");
    target.ivStatusThing = Utils.castView(view, R.id.iv_status_thing, "field 'ivStatusThing'", ImageView.class);
    statusThingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_status_sick, "field 'ivStatusSick' and method 'onClick'");
    target.ivStatusSick = Utils.castView(view, R.id.iv_status_sick, "field 'ivStatusSick'", ImageView.class);
    statusSickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonCancel, "field 'buttonCancel' and method 'onClick'");
    target.buttonCancel = Utils.castView(view, R.id.buttonCancel, "field 'buttonCancel'", Button.class);
    buttonCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    // A second unbind fails loudly rather than silently touching already-cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the holder's view fields first so the holder no longer references the layout.
    target.viewCancel = null;
    target.ivStatusDone = null;
    target.ivStatusAbsence = null;
    target.ivStatusThing = null;
    target.ivStatusSick = null;
    target.buttonCancel = null;

    // Removing each listener cuts the path from the views back to the target. The local copy is
    // then dropped as well.
    viewCancelView.setOnClickListener(null);
    viewCancelView = null;
    statusDoneView.setOnClickListener(null);
    statusDoneView = null;
    statusAbsenceView.setOnClickListener(null);
    statusAbsenceView = null;
    statusThingView.setOnClickListener(null);
    statusThingView = null;
    statusSickView.setOnClickListener(null);
    statusSickView = null;
    buttonCancelView.setOnClickListener(null);
    buttonCancelView = null;

    this.target = null;
  }
}

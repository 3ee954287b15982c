/*
 * Binds the attendance popup's views to the fields of an AttendanceCheckUtil.ViewHolder and sends
 * every click on them to that holder's single onClick method. The constructor finds each view by
 * id in the inflated source view and stores it on the target, cast to ImageView or Button where
 * the field needs it. It also keeps its own reference to each view so the listener can be removed
 * later. unbind reverses this in a fixed order: target fields first, then listeners and local
 * references, and finally the target itself, so a second call throws.
 */
package com.torsalio.buisness.attendance_class.presenter;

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
   * Set by the constructor and cleared at the end of unbind; a null value is how unbind detects
   * that it has already run.
   */
  protected T target;

  /**
   * Own reference to each clicked view, separate from the target's field, so unbind can still
   * detach the listener after it has nulled the target's fields.
   */
  private View viewCancelView;

  private View ivStatusDoneView;

  private View ivStatusAbsenceView;

  private View ivStatusThingView;

  private View ivStatusSickView;

  private View buttonCancelView;

  @UiThread
  public AttendanceCheckUtil$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source; the message text names the field
    // and method for that error.
    view = Utils.findRequiredView(source, R.id.viewCancel, "field 'viewCancel' and method 'onClick'");
    // viewCancel is declared as a plain View on the holder, so it is stored without a cast.
    target.viewCancel = view;
    viewCancelView = view;
    // Rapid repeated clicks are filtered by the debouncing listener before reaching
    // target.onClick; the same holder method serves all six views and tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_status_done, "field 'ivStatusDone' and method 'onClick'");
    // castView checks that the found view is an ImageView before assigning it to the typed field.
    target.ivStatusDone = Utils.castView(view, R.id.iv_status_done, "field 'ivStatusDone'", ImageView.class);
    ivStatusDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_status_absence, "field 'ivStatusAbsence' and method 'onClick'");
    target.ivStatusAbsence = Utils.castView(view, R.id.iv_status_absence, "field 'ivStatusAbsence'", ImageView.class);
    ivStatusAbsenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_status_thing, "field 'ivStatusThing' and method 'onClick'");
    target.ivStatusThing = Utils.castView(view, R.id.iv_status_thing, "field 'ivStatusThing'", ImageView.class);
    ivStatusThingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_status_sick, "field 'ivStatusSick' and method 'onClick'");
    target.ivStatusSick = Utils.castView(view, R.id.iv_status_sick, "field 'ivStatusSick'", ImageView.class);
    ivStatusSickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // buttonCancel is looked up in com.renvovan.image.R, unlike the other ids, which come from
    // com.renvovan.cicada.R.
    view = Utils.findRequiredView(source, com.renvovan.image.R.id.buttonCancel, "field 'buttonCancel' and method 'onClick'");
    target.buttonCancel = Utils.castView(view, com.renvovan.image.R.id.buttonCancel, "field 'buttonCancel'", Button.class);
    buttonCancelView = view;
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
    // Guards against a second unbind, which would otherwise dereference already-nulled view
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewCancel = null;
    target.ivStatusDone = null;
    target.ivStatusAbsence = null;
    target.ivStatusThing = null;
    target.ivStatusSick = null;
    target.buttonCancel = null;

    // Listeners are removed because the anonymous listeners capture target; detaching them
    // releases the holder from the views.
    viewCancelView.setOnClickListener(null);
    viewCancelView = null;
    ivStatusDoneView.setOnClickListener(null);
    ivStatusDoneView = null;
    ivStatusAbsenceView.setOnClickListener(null);
    ivStatusAbsenceView = null;
    ivStatusThingView.setOnClickListener(null);
    ivStatusThingView = null;
    ivStatusSickView.setOnClickListener(null);
    ivStatusSickView = null;
    buttonCancelView.setOnClickListener(null);
    buttonCancelView = null;

    this.target = null;
  }
}

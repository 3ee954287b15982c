/*
 * Connects an AttendanceTeacherCheckUtil.ViewHolder to its inflated popup layout: the constructor
 * looks up four views by id, stores them on the holder, and routes each one's clicks to the
 * holder's single onClick. unbind reverses every step, nulling the holder fields, detaching the
 * listeners and dropping the holder reference. The View copies kept in this class let unbind
 * detach the listeners after the holder's fields are cleared.
 */
package com.renvovan.cicada.business.attendance_teacher.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class AttendanceTeacherCheckUtil$ViewHolder_ViewBinding<T extends AttendanceTeacherCheckUtil.ViewHolder> implements Unbinder {
  protected T target;

  private View viewViewCancel;

  private View viewIvStatusDone;

  private View viewIvStatusAbsence;

  private View viewButtonCancel;

  @UiThread
  public AttendanceTeacherCheckUtil$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, using the description string in
    // its message, so a layout lacking any of the four ids fails at bind time.
    view = Utils.findRequiredView(source, R.id.viewCancel, "field 'viewCancel' and method 'onClick'");
    target.viewCancel = view;
    viewViewCancel = view;
    // The debouncing wrapper ignores a tap that arrives while an earlier debounced click is still
    // being handled, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_status_done, "field 'ivStatusDone' and method 'onClick'");
    // castView throws if the view found under this id is not an ImageView.
    target.ivStatusDone = Utils.castView(view, R.id.iv_status_done, "field 'ivStatusDone'", ImageView.class);
    viewIvStatusDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_status_absence, "field 'ivStatusAbsence' and method 'onClick'");
    target.ivStatusAbsence = Utils.castView(view, R.id.iv_status_absence, "field 'ivStatusAbsence'", ImageView.class);
    viewIvStatusAbsence = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonCancel, "field 'buttonCancel' and method 'onClick'");
    target.buttonCancel = Utils.castView(view, R.id.buttonCancel, "field 'buttonCancel'", Button.class);
    viewButtonCancel = view;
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
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewCancel = null;
    target.ivStatusDone = null;
    target.ivStatusAbsence = null;
    target.buttonCancel = null;

    viewViewCancel.setOnClickListener(null);
    viewViewCancel = null;
    viewIvStatusDone.setOnClickListener(null);
    viewIvStatusDone = null;
    viewIvStatusAbsence.setOnClickListener(null);
    viewIvStatusAbsence = null;
    viewButtonCancel.setOnClickListener(null);
    viewButtonCancel = null;

    this.target = null;
  }
}

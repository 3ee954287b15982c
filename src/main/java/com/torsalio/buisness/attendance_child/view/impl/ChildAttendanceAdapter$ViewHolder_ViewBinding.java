/*
 * Binds the three text views of one attendance list row into a ViewHolder. Each view is looked up
 * by id, and a missing or wrongly typed view throws an exception naming the field. unbind nulls
 * the fields and throws if it is called twice.
 */
package com.torsalio.buisness.attendance_child.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class ChildAttendanceAdapter$ViewHolder_ViewBinding<T extends ChildAttendanceAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChildAttendanceAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.textViewClassName = Utils.findRequiredViewAsType(source, R.id.textViewClassName, "field 'textViewClassName'", TextView.class);
    target.textViewAttendanceCount = Utils.findRequiredViewAsType(source, R.id.textViewAttendanceCount, "field 'textViewAttendanceCount'", TextView.class);
    target.textViewRequiredCount = Utils.findRequiredViewAsType(source, R.id.textViewRequiredCount, "field 'textViewRequiredCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // No listeners were attached here, so clearing the fields is all that unbind has to undo.
    target.textViewClassName = null;
    target.textViewAttendanceCount = null;
    target.textViewRequiredCount = null;

    this.target = null;
  }
}

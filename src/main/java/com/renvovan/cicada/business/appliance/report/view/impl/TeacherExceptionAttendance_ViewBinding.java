/*
 * Butter Knife-style binding that puts the fragment's RecyclerView and SwipeToLoadLayout into its
 * fields. unbind sets both fields to null and drops the target, and a second unbind throws
 * IllegalStateException.
 */
package com.renvovan.cicada.business.appliance.report.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;

public class TeacherExceptionAttendance_ViewBinding<T extends TeacherExceptionAttendance> implements Unbinder {
  protected T target;

  @UiThread
  public TeacherExceptionAttendance_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing from the layout or the view has another
    // type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.swipeToLoadLayout = null;

    this.target = null;
  }
}

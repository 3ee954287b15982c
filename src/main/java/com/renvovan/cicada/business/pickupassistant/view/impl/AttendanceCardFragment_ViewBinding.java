/*
 * Binds AttendanceCardFragment's recyclerView field to the view with id swipe_target on
 * construction, failing if that view is absent, and clears the field on unbind, which may run only
 * once before throwing IllegalStateException.
 */
package com.renvovan.cicada.business.pickupassistant.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class AttendanceCardFragment_ViewBinding<T extends AttendanceCardFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AttendanceCardFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}

/*
 * Injects the activity's pull-to-refresh list view from the inflated layout and clears it on
 * unbind(). The lookup throws if listViewDataShow is absent, and a second unbind() throws because
 * target is already null.
 */
package com.torsalio.buisness.attendance_class.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ClassAttendanceCardRecordActivity_ViewBinding<T extends ClassAttendanceCardRecordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ClassAttendanceCardRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Must follow setContentLayout, because the id is looked up in the already inflated layout.
    target.listViewDataShow = Utils.findRequiredViewAsType(source, R.id.listViewDataShow, "field 'listViewDataShow'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listViewDataShow = null;

    this.target = null;
  }
}

/*
 * Binds LiveOpenTimeSettingFragment's three views and routes clicks on the add button to
 * addTimeEvent. unbind sets the fields to null, removes the click listener from the stored button
 * view and clears the target. A second unbind throws because the target is already null.
 */
package com.renvovan.cicada.business.live.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;
import com.renvovan.cicada.taglayout.TagFlowLayout;

public class LiveOpenTimeSettingFragment_ViewBinding<T extends LiveOpenTimeSettingFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener after the fragment's fields have been
   * cleared.
   */
  private View addTimeView;

  @UiThread
  public LiveOpenTimeSettingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.weekView = Utils.findRequiredViewAsType(source, R.id.tag_week_view, "field 'weekView'", TagFlowLayout.class);
    target.timeSettingListView = Utils.findRequiredViewAsType(source, R.id.lv_time_setting, "field 'timeSettingListView'", ListView.class);
    // A single lookup serves both the field and the click handler; castView then checks that the
    // view is a Button.
    view = Utils.findRequiredView(source, R.id.btn_add_time, "field 'addTimeBtn' and method 'addTimeEvent'");
    target.addTimeBtn = Utils.castView(view, R.id.btn_add_time, "field 'addTimeBtn'", Button.class);
    addTimeView = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks that arrive too soon after one
    // has been handled, so a fast double tap adds only one row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTimeEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.weekView = null;
    target.timeSettingListView = null;
    target.addTimeBtn = null;

    // The listener is removed before the reference is dropped, so the button no longer calls into
    // the fragment.
    addTimeView.setOnClickListener(null);
    addTimeView = null;

    this.target = null;
  }
}

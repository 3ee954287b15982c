/*
 * Connects OpenTimeSettingActivity's annotated fields to views inside the given source view.
 * Clicks on the add button are routed to addTimeEvent through a debouncing listener. The
 * constructor does every lookup and fails if a required view is absent; unbind undoes the bindings
 * once.
 */
package com.torsalio.buisness.ipc.view.impl;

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

public class OpenTimeSettingActivity_ViewBinding<T extends OpenTimeSettingActivity> implements Unbinder {
  protected T target;

  private View addTimeView;

  @UiThread
  public OpenTimeSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.weekView = Utils.findRequiredViewAsType(source, R.id.tag_week_view, "field 'weekView'", TagFlowLayout.class);
    target.timeSettingListView = Utils.findRequiredViewAsType(source, R.id.lv_time_setting, "field 'timeSettingListView'", ListView.class);
    // One lookup serves both the addTimeBtn field and the click handler, and the view is kept so
    // unbind can remove the listener.
    addTimeView = Utils.findRequiredView(source, R.id.btn_add_time, "field 'addTimeBtn' and method 'addTimeEvent'");
    target.addTimeBtn = Utils.castView(addTimeView, R.id.btn_add_time, "field 'addTimeBtn'", Button.class);
    addTimeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addTimeEvent(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.weekView = null;
    target.timeSettingListView = null;
    target.addTimeBtn = null;

    // Removing the listener drops the listener's reference to the activity.
    addTimeView.setOnClickListener(null);
    addTimeView = null;

    this.target = null;
  }
}

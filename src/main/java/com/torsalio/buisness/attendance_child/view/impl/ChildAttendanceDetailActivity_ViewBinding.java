/*
 * Connects ChildAttendanceDetailActivity to its layout for ButterKnife. The constructor looks each
 * required view up in source by id and stores it in the target's fields. It also registers a
 * debouncing click listener on btn_back that calls target.onClick(). unbind reverses all of this
 * and may run only once.
 */
package com.torsalio.buisness.attendance_child.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ChildAttendanceDetailActivity_ViewBinding<T extends ChildAttendanceDetailActivity> implements Unbinder {
  protected T target;

  private View btnBackView;

  @UiThread
  public ChildAttendanceDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.listViewDataShow = Utils.findRequiredViewAsType(source, R.id.listViewDataShow, "field 'listViewDataShow'", PullToRefreshListView.class);
    target.linearLayoutNoData = Utils.findRequiredViewAsType(source, R.id.linearLayoutNoDataIn, "field 'linearLayoutNoData'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    // The button is kept so that unbind can detach its listener later.
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listViewDataShow = null;
    target.linearLayoutNoData = null;
    target.tvName = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;

    // Clearing target last is what marks this binding as released.
    this.target = null;
  }
}

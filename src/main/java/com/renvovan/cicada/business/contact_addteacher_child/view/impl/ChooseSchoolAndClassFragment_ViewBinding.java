/*
 * Binds ChooseSchoolAndClassFragment's views from a root view. It looks up the list and the
 * confirm button by ID, stores them in the fragment's fields, and routes confirm clicks through a
 * debouncing listener to the fragment's onClick. unbind undoes this by clearing both fields and
 * the listener.
 */
package com.renvovan.cicada.business.contact_addteacher_child.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class ChooseSchoolAndClassFragment_ViewBinding<T extends ChooseSchoolAndClassFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still detach the click listener after tvSure is nulled.
   */
  private View sureView;

  @UiThread
  public ChooseSchoolAndClassFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerview = null;
    target.tvSure = null;

    sureView.setOnClickListener(null);
    sureView = null;

    this.target = null;
  }
}

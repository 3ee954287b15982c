/*
 * Binds MemberFragment's list and its action button from the inflated layout, and routes taps on
 * the button to MemberFragment.onClick through a DebouncingOnClickListener, which drops rapid
 * repeat taps. The button view is also kept in removeOrSureView so that unbind can detach the
 * listener. unbind then nulls both fields and the target, and a second call throws.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class MemberFragment_ViewBinding<T extends MemberFragment> implements Unbinder {
  protected T target;

  private View removeOrSureView;

  @UiThread
  public MemberFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    View view;
    // One lookup serves both the field and the click handler, so a missing id produces an error
    // that names both.
    view = Utils.findRequiredView(source, R.id.tv_remove_or_sure, "field 'tvRemoveOrSure' and method 'onClick'");
    target.tvRemoveOrSure = Utils.castView(view, R.id.tv_remove_or_sure, "field 'tvRemoveOrSure'", TextView.class);
    removeOrSureView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerview = null;
    target.tvRemoveOrSure = null;

    removeOrSureView.setOnClickListener(null);
    removeOrSureView = null;

    this.target = null;
  }
}

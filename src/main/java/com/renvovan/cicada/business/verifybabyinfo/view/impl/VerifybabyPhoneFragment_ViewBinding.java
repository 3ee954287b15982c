/*
 * Binds VerifybabyPhoneFragment's list and confirm button from its layout and sends confirm clicks
 * to the fragment's no-argument onClick. unbind clears both fields and the listener, and may run
 * only once.
 */
package com.renvovan.cicada.business.verifybabyinfo.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.renvovan.cicada.R;

public class VerifybabyPhoneFragment_ViewBinding<T extends VerifybabyPhoneFragment> implements Unbinder {
  protected T target;

  private View tvSureView;

  @UiThread
  public VerifybabyPhoneFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The list has no click binding, so a typed lookup is enough and no View reference is kept for
    // unbind.
    target.recyclerview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
    target.tvSure = butterknife.internal.Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSureView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind(
      ) {
    T target = this.target;

    // A null target means unbind already ran; a repeat call throws rather than touching the
    // cleared listener view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerview = null;
    target.tvSure = null;

    tvSureView.setOnClickListener(null);
    tvSureView = null;

  this.target = null;
  }
}

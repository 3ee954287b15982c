/*
 * Wires ChooseChildFragment's views: the recyclerview and tvSure fields are looked up by id, and a
 * debouncing click listener on the confirm view forwards clicks to the fragment's onClick.
 * Unbinding clears both fields, detaches the listener from the remembered view and drops the
 * target; a second call throws IllegalStateException.
 */
package com.renvovan.cicada.business.pickupassistant.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class ChooseChildFragment_ViewBinding<T extends ChooseChildFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the same view it was attached to, after the
   * fragment's field is cleared.
   */
  private View viewSource;

  @UiThread
  public ChooseChildFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    target.tvSure = null;

    viewSource.setOnClickListener(null);
    viewSource = null;

    this.target = null;
  }
}

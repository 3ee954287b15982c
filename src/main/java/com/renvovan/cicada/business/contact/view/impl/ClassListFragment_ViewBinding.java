/*
 * Binds the fragment's RecyclerView field from the inflated layout and clears it again in unbind.
 * A second unbind throws because target is null by then.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class ClassListFragment_ViewBinding<T extends ClassListFragment> implements Unbinder {
  /**
   * Nulled by unbind; a null marks the bindings as already cleared.
   */
  protected T target;

  @UiThread
  public ClassListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the reference so the fragment no longer holds the destroyed view.
    target.recyclerview = null;

    this.target = null;
  }
}

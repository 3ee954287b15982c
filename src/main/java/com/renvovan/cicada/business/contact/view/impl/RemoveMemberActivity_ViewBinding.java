/*
 * Wires RemoveMemberActivity to its layout. The constructor finds the recycler view and the remove
 * label in the source view, stores them in the activity's fields, and routes label clicks through
 * a debouncing listener to the no-argument onClick. unbind reverses this and cannot be run twice.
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

public class RemoveMemberActivity_ViewBinding<T extends RemoveMemberActivity> implements Unbinder {
  protected T target;

  private View viewRemove;

  @UiThread
  public RemoveMemberActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.removemember_recyclerview, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.removemember_tv_remove, "field 'removeTv' and method 'onClick'");
    target.removeTv = Utils.castView(view, R.id.removemember_tv_remove, "field 'removeTv'", TextView.class);
    // Kept so unbind can detach the click listener from the same view.
    viewRemove = view;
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
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.removeTv = null;

    viewRemove.setOnClickListener(null);
    viewRemove = null;

    this.target = null;
  }
}

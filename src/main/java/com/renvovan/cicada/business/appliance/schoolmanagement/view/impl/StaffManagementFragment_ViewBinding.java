/*
 * Wires StaffManagementFragment to its layout: it looks up the recycler view, the back image and
 * the add-staff text in the source view and stores them in the fragment's fields. Taps on the back
 * image and the add-staff text call the fragment's onClick through debounced listeners. The two
 * clickable views are remembered so that unbind can remove their listeners and clear every bound
 * field.
 */
package com.renvovan.cicada.business.appliance.schoolmanagement.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class StaffManagementFragment_ViewBinding<T extends StaffManagementFragment> implements Unbinder {
  protected T target;

  private View view2131690803;

  private View view2131690804;

  @UiThread
  public StaffManagementFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView, findRequiredViewAsType and castView throw when the id is missing from the
    // layout or the view has another type, so a layout mismatch surfaces at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_staffmanagement_recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fr_staffmanagement_back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.fr_staffmanagement_back, "field 'back'", ImageView.class);
    view2131690803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_staffmanagement_addstaff, "field 'addStaff' and method 'onClick'");
    target.addStaff = Utils.castView(view, R.id.fr_staffmanagement_addstaff, "field 'addStaff'", TextView.class);
    view2131690804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.back = null;
    target.addStaff = null;

    view2131690803.setOnClickListener(null);
    view2131690803 = null;
    view2131690804.setOnClickListener(null);
    view2131690804 = null;

    this.target = null;
  }
}

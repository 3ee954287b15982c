/*
 * Connects a class-management layout to its fragment: it looks up a RecyclerView, a back ImageView
 * and a create-class TextView by id, stores them in the target's fields, and sends clicks on the
 * two buttons to target.onClick. unbind reverses all of this and can run only once.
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

public class ClassManagementFragment_ViewBinding<T extends ClassManagementFragment> implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call sees null and throws instead of touching views
   * that were already released.
   */
  protected T target;

  /**
   * The back and create-class views are kept here as well as on the target, so unbind can detach
   * their click listeners after the target's fields have been cleared.
   */
  private View backView;

  private View createClassView;

  @UiThread
  public ClassManagementFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at binding time if the id is missing from the layout or the
    // view is of another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_classmanagement_recyclerview, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fr_classmanagement_back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.fr_classmanagement_back, "field 'back'", ImageView.class);
    backView = view;
    // Both buttons share the fragment's single onClick, which must tell them apart by view id.
    // DebouncingOnClickListener drops a click that follows another one too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_classmanagement_createclass, "field 'createClass' and method 'onClick'");
    target.createClass = Utils.castView(view, R.id.fr_classmanagement_createclass, "field 'createClass'", TextView.class);
    createClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.back = null;
    target.createClass = null;

    backView.setOnClickListener(null);
    backView = null;
    createClassView.setOnClickListener(null);
    createClassView = null;

    this.target = null;
  }
}

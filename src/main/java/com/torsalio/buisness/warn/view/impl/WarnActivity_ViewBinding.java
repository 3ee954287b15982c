/*
 * Attaches WarnActivity's seven annotated view fields to views found in a source view; the
 * activity installs its own listeners in code, so no click handlers are wired here. unbind nulls
 * every field and may succeed only once.
 */
package com.torsalio.buisness.warn.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.CustomGridView;

public class WarnActivity_ViewBinding<T extends WarnActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WarnActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if the id is missing or the view has
    // another type.
    target.tv_childName = Utils.findRequiredViewAsType(source, R.id.tv_childName, "field 'tv_childName'", TextView.class);
    target.tv_School = Utils.findRequiredViewAsType(source, R.id.tv_School, "field 'tv_School'", TextView.class);
    target.tv_class = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tv_class'", TextView.class);
    target.tv_admin_tip = Utils.findRequiredViewAsType(source, R.id.tv_admin_tip, "field 'tv_admin_tip'", TextView.class);
    target.adminGridView = Utils.findRequiredViewAsType(source, R.id.adminGridView, "field 'adminGridView'", CustomGridView.class);
    target.editTextWarned = Utils.findRequiredViewAsType(source, R.id.editTextWarned, "field 'editTextWarned'", EditText.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_childName = null;
    target.tv_School = null;
    target.tv_class = null;
    target.tv_admin_tip = null;
    target.adminGridView = null;
    target.editTextWarned = null;
    target.tv_count = null;

    // Dropping the activity reference completes the release, and later calls are rejected by the
    // check above.
    this.target = null;
  }
}

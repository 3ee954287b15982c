/*
 * Fills WatchNumConfirmActivity's input field by looking up its id in the source view, and clears
 * it again on unbind.
 */
package com.torsalio.buisness.watch.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class WatchNumConfirmActivity_ViewBinding<T extends WatchNumConfirmActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WatchNumConfirmActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the view is missing or is not an EditText.
    target.watchNumConfirmEt = Utils.findRequiredViewAsType(source, R.id.watchnumconfirm_et, "field 'watchNumConfirmEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.watchNumConfirmEt = null;

    this.target = null;
  }
}

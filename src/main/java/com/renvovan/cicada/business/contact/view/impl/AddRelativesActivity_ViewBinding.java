/*
 * Binds an AddRelativesActivity's name input and add button from a source view, and sends
 * debounced clicks on the button to the target's onClick. The constructor fails if either required
 * view is missing. It keeps the clicked view so that unbind can detach its listener. unbind clears
 * the target's fields and works only once.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class AddRelativesActivity_ViewBinding<T extends AddRelativesActivity> implements Unbinder {
  protected T target;

  private View clickView;

  @UiThread
  public AddRelativesActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.et_name = Utils.findRequiredViewAsType(source, R.id.addappelication_et_name, "field 'et_name'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.addappelication_addtv, "field 'addTv' and method 'onClick'");
    target.addTv = Utils.castView(view, R.id.addappelication_addtv, "field 'addTv'", TextView.class);
    // Kept so that unbind can remove the click listener from the same view it was set on.
    clickView = view;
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
    // A second unbind finds target already nulled and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_name = null;
    target.addTv = null;

    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}

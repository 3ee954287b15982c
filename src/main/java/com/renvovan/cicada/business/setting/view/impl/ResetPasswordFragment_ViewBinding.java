/*
 * Binds ResetPasswordFragment's three EditText fields and its confirm Button from the inflated
 * view, and routes clicks on that button to the fragment's onClick. unbind reverses this: it nulls
 * the fields, detaches the click listener and clears target, so a second call throws.
 */
package com.renvovan.cicada.business.setting.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class ResetPasswordFragment_ViewBinding<T extends ResetPasswordFragment> implements Unbinder {
  protected T target;

  private View viewSure;

  @UiThread
  public ResetPasswordFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.oldpass = Utils.findRequiredViewAsType(source, R.id.fr_resetpassword_oldpass, "field 'oldpass'", EditText.class);
    target.newpass = Utils.findRequiredViewAsType(source, R.id.fr_resetpassword_newpass, "field 'newpass'", EditText.class);
    target.surePass = Utils.findRequiredViewAsType(source, R.id.fr_resetpassword_newpassagain, "field 'surePass'", EditText.class);
    // One lookup serves both the sure field, cast to Button, and the click listener; viewSure
    // keeps that view so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.fr_resetpassword_sure, "field 'sure' and method 'onClick'");
    target.sure = Utils.castView(view, R.id.fr_resetpassword_sure, "field 'sure'", Button.class);
    viewSure = view;
    // ButterKnife's debouncing listener ignores clicks that arrive in quick succession, then calls
    // the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.oldpass = null;
    target.newpass = null;
    target.surePass = null;
    target.sure = null;

    viewSure.setOnClickListener(null);
    viewSure = null;

    this.target = null;
  }
}

/*
 * Binds VerifyPasswordFragment's title text, input field and verify button for ButterKnife, and
 * routes debounced clicks on the button to the fragment's no-argument onClick. The button view is
 * also kept in viewVerify so unbind can detach its listener after nulling the fragment's fields.
 * unbind then clears target, so a second call throws IllegalStateException.
 */
package com.renvovan.cicada.business.setting.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class VerifyPasswordFragment_ViewBinding<T extends VerifyPasswordFragment> implements Unbinder {
  protected T target;

  /**
   * Held apart from target.btnVerify so unbind can still reach the view after that field is
   * nulled.
   */
  private View viewVerify;

  @UiThread
  public VerifyPasswordFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tit = Utils.findRequiredViewAsType(source, R.id.fr_verifyphone_tit, "field 'tit'", TextView.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.fr_verifyphone_et_password, "field 'et_content'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fr_verifyphone_verify, "field 'btnVerify' and method 'onClick'");
    target.btnVerify = Utils.castView(view, R.id.fr_verifyphone_verify, "field 'btnVerify'", Button.class);
    viewVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The bound method takes no View, so the clicked view is not passed on.
        target.onClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tit = null;
    target.et_content = null;
    target.btnVerify = null;

    viewVerify.setOnClickListener(null);
    viewVerify = null;

    this.target = null;
  }
}

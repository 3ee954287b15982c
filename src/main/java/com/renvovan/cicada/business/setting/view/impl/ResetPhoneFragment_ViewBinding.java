/*
 * Binds ResetPhoneFragment's phone and code fields, its get-code TextView and its complete Button.
 * Clicks on those two views go to the fragment's onClick(View), which switches on the view id.
 * unbind nulls every bound field, detaches both listeners and clears target, so calling it twice
 * throws.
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

public class ResetPhoneFragment_ViewBinding<T extends ResetPhoneFragment> implements Unbinder {
  protected T target;

  private View viewGetCode;

  private View viewComplete;

  @UiThread
  public ResetPhoneFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.fr_resetphone_et_phone, "field 'et_phone'", EditText.class);
    // The get-code view is found once, cast to TextView for the field, and kept in viewGetCode so
    // unbind can remove its listener; the complete button below follows the same steps.
    view = Utils.findRequiredView(source, R.id.fr_resetphone_getverifycode, "field 'getCode' and method 'onClick'");
    target.getCode = Utils.castView(view, R.id.fr_resetphone_getverifycode, "field 'getCode'", TextView.class);
    viewGetCode = view;
    // Debouncing drops clicks that follow too quickly, and the clicked view is passed on so
    // onClick can tell the two views apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.sms_code = Utils.findRequiredViewAsType(source, R.id.fr_resetphone_et_verifycode, "field 'sms_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fr_resetphone_complete, "field 'complete' and method 'onClick'");
    target.complete = Utils.castView(view, R.id.fr_resetphone_complete, "field 'complete'", Button.class);
    viewComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_phone = null;
    target.getCode = null;
    target.sms_code = null;
    target.complete = null;

    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewComplete.setOnClickListener(null);
    viewComplete = null;

    this.target = null;
  }
}

/*
 * Wires the two TextViews of ChooseRemoveReasonFragment and sends both of their clicks to the
 * fragment's single onClick, through DebouncingOnClickListener. The views are also kept in fields
 * of their own, so unbind can detach the listeners after nulling the target's fields. A second
 * unbind throws.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class ChooseRemoveReasonFragment_ViewBinding<T extends ChooseRemoveReasonFragment> implements Unbinder {
  protected T target;

  /**
   * These are kept apart from the target's fields so their listeners can still be removed after
   * those fields are nulled.
   */
  private View reasonView;
  private View removeView;

  @UiThread
  public ChooseRemoveReasonFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each view is looked up once and then cast, because the same id serves both a field and the
    // click method.
    View reasonViewTemp = Utils.findRequiredView(source, R.id.tv_remove_reason, "field 'tvRemoveReason' and method 'onClick'");
    target.tvRemoveReason = Utils.castView(reasonViewTemp, R.id.tv_remove_reason, "field 'tvRemoveReason'", TextView.class);
    reasonView = reasonViewTemp;
    // Both listeners call the same target method, which tells the views apart with getId.
    reasonViewTemp.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View removeViewTemp = Utils.findRequiredView(source, R.id.tv_remove, "field 'tvRemove' and method 'onClick'");
    target.tvRemove = Utils.castView(removeViewTemp, R.id.tv_remove, "field 'tvRemove'", TextView.class);
    removeView = removeViewTemp;
    removeViewTemp.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvRemoveReason = null;
    target.tvRemove = null;

    // Removing the listeners drops the anonymous classes that hold the target, so the views no
    // longer reference the fragment.
    reasonView.setOnClickListener(null);
    reasonView = null;
    removeView.setOnClickListener(null);
    removeView = null;

    this.target = null;
  }
}

/*
 * Butter Knife binding that sends clicks on the three finance rows to FinanceFragment.onClick,
 * which tells them apart by view id. Each listener is a DebouncingOnClickListener, so quick repeat
 * taps are dropped. The views are kept in fields so that unbind can detach their listeners, then
 * null them and the target; a second unbind throws IllegalStateException.
 */
package com.renvovan.cicada.business.finance.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class FinanceFragment_ViewBinding<T extends FinanceFragment> implements Unbinder {
  protected T target;
    private View payRemindView;
    private View approvalView;
    private View cashView;
  @UiThread
  public FinanceFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted method name when the id is not in the layout.
    view = Utils.findRequiredView(source, R.id.ll_payremind, "method 'onClick'");
      payRemindView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_approval, "method 'onClick'");
      approvalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cash, "method 'onClick'");
      cashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Detaching the listeners breaks the view-to-fragment references that the anonymous
      // listeners hold.
      payRemindView.setOnClickListener(null);
      payRemindView = null;
      approvalView.setOnClickListener(null);
      approvalView = null;
      cashView.setOnClickListener(null);
      cashView = null;

    this.target = null;
  }
}

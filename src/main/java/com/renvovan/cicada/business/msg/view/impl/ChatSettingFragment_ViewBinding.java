/*
 * Connects ChatSettingFragment to its layout. The constructor fills the switch field and wires
 * both the ll_not_disturb and ll_clear_cache rows to target.onClick through
 * DebouncingOnClickListener, which drops rapid repeated taps. Both row views are kept so unbind
 * can remove their listeners and clear every reference. Calling unbind twice throws, because
 * target is null after the first call.
 */
package com.renvovan.cicada.business.msg.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.renvovan.cicada.R;
import com.renvovan.cicada.ui.view.CustomSwitchButton;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChatSettingFragment_ViewBinding<T extends ChatSettingFragment> implements Unbinder {
  protected T target;

  private View notDisturbView;

  private View clearCacheView;

  @UiThread
  public ChatSettingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.switchButtonNewMessage = Utils.findRequiredViewAsType(source, R.id.switchButtonNewMessage, "field 'switchButtonNewMessage'", CustomSwitchButton.class);
    view = Utils.findRequiredView(source, R.id.ll_not_disturb, "method 'onClick'");
    notDisturbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear_cache, "method 'onClick'");
    clearCacheView = view;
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

    target.switchButtonNewMessage = null;

    // Removing the listeners stops the views from holding the fragment through the captured
    // target.
    notDisturbView.setOnClickListener(null);
    notDisturbView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;

    this.target = null;
  }
}

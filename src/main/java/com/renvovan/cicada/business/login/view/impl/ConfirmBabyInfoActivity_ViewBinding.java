/*
 * Binds ConfirmBabyInfoActivity's banner and dot container from the source view by id; Utils fails
 * when a view is missing or has the wrong type. unbind clears both fields and the held target.
 */
package com.renvovan.cicada.business.login.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.BannerPager;
import butterknife.internal.Utils;

public class ConfirmBabyInfoActivity_ViewBinding<T extends ConfirmBabyInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ConfirmBabyInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.confirminfo_bannerpager, "field 'banner'", BannerPager.class);
    target.ll_dots = Utils.findRequiredViewAsType(source, R.id.confirminfo_banner_dots, "field 'll_dots'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.banner = null;
    target.ll_dots = null;

    this.target = null;
  }
}

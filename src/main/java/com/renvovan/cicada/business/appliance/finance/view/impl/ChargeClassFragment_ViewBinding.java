/*
 * Assigns ChargeClassFragment's tab strip and pager from its layout, failing if either id is
 * missing or has another type. unbind clears them once; a second call throws.
 */
package com.renvovan.cicada.business.appliance.finance.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class ChargeClassFragment_ViewBinding<T extends ChargeClassFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ChargeClassFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.fr_chargeclass_tablay, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.fr_chargeclass_container, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewPager = null;

    // Dropping the fragment reference marks this binding as already cleared.
    this.target = null;
  }
}

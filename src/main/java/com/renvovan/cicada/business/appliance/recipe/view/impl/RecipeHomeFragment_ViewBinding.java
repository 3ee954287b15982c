/*
 * Looks up the tab strip and the pager by id for RecipeHomeFragment when its view is bound. On
 * unbind it nulls both fields and then the target, so a second unbind throws instead of running
 * again.
 */
package com.renvovan.cicada.business.appliance.recipe.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class RecipeHomeFragment_ViewBinding<T extends RecipeHomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RecipeHomeFragment_ViewBinding(T target, View source) {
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

    // Nulling target last is what makes a later unbind fail the check above.
    this.target = null;
  }
}

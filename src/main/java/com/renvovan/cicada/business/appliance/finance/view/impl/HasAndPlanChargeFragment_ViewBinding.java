/*
 * Connects HasAndPlanChargeFragment to its layout by storing eight required views in the
 * fragment's fields, and clears those fields again in unbind(). No click listeners are attached
 * here, because the fragment sets its own in initView.
 */
package com.renvovan.cicada.business.appliance.finance.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;

public class HasAndPlanChargeFragment_ViewBinding<T extends HasAndPlanChargeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HasAndPlanChargeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.payRemind = Utils.findRequiredViewAsType(source, R.id.fr_hasplancharge_payremind, "field 'payRemind'", TextView.class);
    target.leftTop = Utils.findRequiredViewAsType(source, R.id.fr_hasplancharge_lefttop_num, "field 'leftTop'", TextView.class);
    target.rightTop = Utils.findRequiredViewAsType(source, R.id.fr_hasplancharge_righttop_num, "field 'rightTop'", TextView.class);
    target.leftBottom = Utils.findRequiredViewAsType(source, R.id.fr_hasplancharge_leftbottom_num, "field 'leftBottom'", TextView.class);
    target.rightBottom = Utils.findRequiredViewAsType(source, R.id.fr_hasplancharge_rightbottom_num, "field 'rightBottom'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_hasplancharge_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.loadMoreFooter = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'loadMoreFooter'", LoadMoreFooterView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.payRemind = null;
    target.leftTop = null;
    target.rightTop = null;
    target.leftBottom = null;
    target.rightBottom = null;
    target.recyclerView = null;
    target.loadMoreFooter = null;
    target.swipeToLoadLayout = null;

    this.target = null;
  }
}

/*
 * Draws a divider row for items of view type 2. The layout is static, so convert binds nothing.
 */
package com.renvovan.cicada.business.appliance.home.view.impl;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.home.domain.BizAppliance;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

/**
 * 分割线
 */
public class LineItemDelegate implements ItemViewDelegate<BizAppliance> {
  @Override public int getLayoutId() {
    return R.layout.fr_item_line;
  }

  @Override
  public void convert(RecyclerViewHolder holder, BizAppliance applianceBean, int position) { }

  @Override public boolean isForViewType(BizAppliance applianceBean, int position) {
    // Type 0 is taken by titles and type 1 by appliance cells, so each of the three types matches
    // exactly one delegate.
    return 2 == applianceBean.getViewType();
  }
}

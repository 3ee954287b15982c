/*
 * Draws a section heading row for items of view type 0, filling its single text view with the
 * item's title.
 */
package com.renvovan.cicada.business.appliance.home.view.impl;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.home.domain.BizAppliance;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

/**
 * 标题
 */
public class TitleItemDelegate implements ItemViewDelegate<BizAppliance> {
  @Override public int getLayoutId() {
    return R.layout.fr_appliance_listitem_title;
  }

  @Override
  public void convert(RecyclerViewHolder holder, BizAppliance applianceBean, int position) {
    holder.setText(R.id.fr_appliance_listitem_title, applianceBean.getTitle());
  }

  @Override public boolean isForViewType(BizAppliance applianceBean, int position) {
    // Only type 0 matches here. Types 1 and 2 go to the appliance cell and divider delegates
    // registered alongside this one in ApplianceAdapter.
    return applianceBean.getViewType() == 0;
  }
}

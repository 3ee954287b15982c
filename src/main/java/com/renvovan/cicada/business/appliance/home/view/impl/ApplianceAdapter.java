/*
 * Builds the appliance list adapter from three row delegates for titles, appliance cells and
 * divider lines, each chosen by the item's view type. The school info is held here and passed on
 * to the cell binder, which needs it before a tap can open a module.
 */
package com.renvovan.cicada.business.appliance.home.view.impl;

import android.content.Context;

import com.renvovan.cicada.business.appliance.home.domain.BizAppliance;
import com.renvovan.cicada.business.appliance.home.presenter.ApplianceHomePresenter;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;

import java.util.List;

/**
 * 应用adapter
 */
public class ApplianceAdapter extends BaseRecyclerAdapter2<BizAppliance> {

  private ApplianceItemBinder itemBinder;
  private SchoolInfo schoolInfo;


  public ApplianceAdapter(Context context, List<BizAppliance> allDatas,
      ApplianceHomePresenter listener) {
    super(context, allDatas);
    addItemViewDelegate(new TitleItemDelegate());
    //item绑定数据
    itemBinder = new ApplianceItemBinder(context, listener,schoolInfo);
    addItemViewDelegate(itemBinder);
    //分隔线
    addItemViewDelegate(new LineItemDelegate());
  }

  public void setSchoolInfo(SchoolInfo schoolInfo) {
    this.schoolInfo = schoolInfo;
    itemBinder.setSchoolInfo(schoolInfo);
  }
}

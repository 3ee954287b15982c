/*
 * Draws appliance rows of view type 1 as square grid cells that show a module name and an icon,
 * and sends taps to the presenter. The icon is loaded from the module's URL when one is set;
 * otherwise a bundled drawable is looked up by module code. A tap opens the module only after a
 * school has been supplied through setSchoolInfo.
 */
package com.renvovan.cicada.business.appliance.home.view.impl;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.home.domain.BizAppliance;
import com.renvovan.cicada.business.appliance.home.presenter.ApplianceHomePresenter;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.startup.common.util.DisplayUtils;
import com.renvovan.startup.common.util.HashUtils;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

/**
 * 应用item
 */
public class ApplianceItemBinder implements ItemViewDelegate<BizAppliance> {

  private ApplianceHomePresenter clickListener;
  /**
   * This stays null until setSchoolInfo runs. It is read when a cell is tapped, not when it is
   * bound, so cells bound earlier still see a school set later.
   */
  private SchoolInfo schoolInfo;

  private Context context;

  public ApplianceItemBinder(Context context, ApplianceHomePresenter listener,SchoolInfo schoolInfo) {
    this.context = context;
    this.clickListener = listener;
    this.schoolInfo = schoolInfo;
  }

  @Override public int getLayoutId() {
    return R.layout.appliance_recyclerview_item;
  }

  public void setSchoolInfo(SchoolInfo schoolInfo) {
    this.schoolInfo = schoolInfo;
  }

  @Override
  public void convert(RecyclerViewHolder holder, final BizAppliance appliance, int position) {
    RelativeLayout ll_item = (RelativeLayout) holder.getView(R.id.appliance_recycleritem_llitem);
    TextView tv_item = (TextView) holder.getView(R.id.appliance_recycleritem_text);
    ImageView iv_icon = (ImageView) holder.getView(R.id.appliance_recycleritem_icon);
    // Width and height are both a third of the screen width, which gives three square cells per
    // row. A 1080-pixel screen gives 360 pixels per cell, and 1081 also gives 360 because integer
    // division truncates.
    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) ll_item.getLayoutParams();
    int screenWidth = DisplayUtils.getScreenWidth(context);
    params.width = screenWidth / 3;
    params.height = screenWidth / 3;
    ll_item.setLayoutParams(params);
    // When info is null the cell still gets its size, but its text, icon and click listener stay
    // as the recycled holder last had them.
    if (appliance.getInfo() != null) {
      tv_item.setText(appliance.getInfo().getModuleName());
      // A null or empty URL falls back to a drawable named icon_app_ plus the module code, with
      // icon_app_default passed as the fallback resource.
      if(TextUtils.isEmpty(appliance.getInfo().getIconUrl())){
        iv_icon.setImageResource(HashUtils.getResourceId(context, "icon_app_"+appliance.getInfo().getModuleCode(), R.drawable.icon_app_default));
      }else {
        GlideImageDisplayer.displayRoundImage(context, iv_icon, appliance.getInfo().getIconUrl(),
            R.drawable.icon_app_default, 5);
      }
      ll_item.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if(schoolInfo != null){
            //打开应用
            clickListener.openAppliance(context, appliance.getInfo(),schoolInfo);
          }
        }
      });
    }
  }

  @Override public boolean isForViewType(BizAppliance applianceBean, int position) {
    return 1 == applianceBean.getViewType();
  }
}

/*
 * Callbacks through which the home presenter updates its screen: the school, banners with a type,
 * a banner cache refresh, and the app grid plus the user's own apps. ApplianceFragment implements
 * this interface, and its onResult from ActionCallback toggles the wait dialog.
 */
package com.renvovan.cicada.business.appliance.home.view;

import com.renvovan.cicada.business.appliance.home.domain.ApplianceInfo;
import com.renvovan.cicada.business.appliance.home.domain.BizAppliance;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.ui.callback.ActionCallback;
import com.renvovan.startup.common.domain.Banner;
import com.renvovan.startup.common.ui.activity.BaseView;

import java.util.List;

public interface ApplianceView extends ActionCallback, BaseView {

    void showSchool(SchoolInfo school);

    void showBanners(List<Banner> bannerList,int bannerType);


    void onBannerCacheUpdated(String url, String localCache);

    void showAppliances(List<BizAppliance> appliances, List<ApplianceInfo> myApps);

}

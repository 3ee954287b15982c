/*
 * Callback for a homework list screen that receives homework items, plus inherited action-result
 * and wait-dialog hooks.
 */
package com.renvovan.cicada.business.appliance.homework.view;

import com.renvovan.cicada.business.appliance.homework.domain.HomeWorkInfo;
import com.renvovan.cicada.ui.callback.ActionCallback;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface HomeWorkListView extends ActionCallback, WaitDialogHost {

    void showHomeWorkList(List<HomeWorkInfo> homeWorkInfoList);
}

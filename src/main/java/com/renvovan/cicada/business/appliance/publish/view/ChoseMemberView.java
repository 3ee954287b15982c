/*
 * Screen contract for the member picker: a list of schools arrives through showMemberList, and the
 * extended interfaces add progress and message callbacks.
 */
package com.renvovan.cicada.business.appliance.publish.view;

import com.renvovan.cicada.business.appliance.publish.domain.AllMemberInfo;
import com.renvovan.cicada.ui.callback.ActionCallback;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface ChoseMemberView extends ActionCallback, WaitDialogHost {

    /**
     * 展示园所列表
     */
    void showMemberList(List<AllMemberInfo> list);

}

/*
 * Display contract that receives context users as ContextUserInfo and staff as StaffInfo lists, in
 * addition to the WaitDialogHost methods.
 */
package com.renvovan.cicada.business.contact.view;

import com.renvovan.cicada.business.appliance.schoolmanagement.domain.StaffInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface StaffView extends WaitDialogHost {

    void showContextUsers(List<ContextUserInfo> list);

    void showStaff(List<StaffInfo> list);
}

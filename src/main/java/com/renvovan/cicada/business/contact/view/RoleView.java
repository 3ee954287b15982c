/*
 * Display contract for roles, taken as an ArrayList of RoleInfo, and members, taken as a
 * BizMemberInfo list, plus a no-update notice and WaitDialogHost.
 */
package com.renvovan.cicada.business.contact.view;

import com.renvovan.cicada.business.contact.domain.BizMemberInfo;
import com.renvovan.cicada.business.contact.domain.RoleInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.ArrayList;
import java.util.List;

public interface RoleView extends WaitDialogHost {

    void showNoUpdate();

    void showRoles(ArrayList<RoleInfo> rolelist);

    void showMembers(List<BizMemberInfo> memberList);
}

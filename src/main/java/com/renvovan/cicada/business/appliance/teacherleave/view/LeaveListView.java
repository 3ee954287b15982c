/*
 * Callbacks a leave-list screen implements: show a list of TeacherLeaveInfo, show a message, and
 * toggle a loading state, on top of WaitDialogHost.
 */
package com.renvovan.cicada.business.appliance.teacherleave.view;

import com.renvovan.cicada.business.appliance.teacherleave.domain.TeacherLeaveInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface LeaveListView extends WaitDialogHost {

    void showMessage(String title, String message);

    void showLeaves(List<TeacherLeaveInfo> list);

    void showLoading();

    void hideLoading();
}

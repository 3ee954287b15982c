/*
 * Screen contract that a presenter fills with a Staff page or a list of ClassInfo. Through it the
 * presenter also reports results and shows a message with or without a title, on top of
 * WaitDialogHost.
 */
package com.renvovan.cicada.business.appliance.schoolmanagement.view;

import com.renvovan.cicada.business.appliance.schoolmanagement.domain.Staff;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.ArrayList;

/**
 * School screens filled with the staff list or the class list.
 */
public interface StaffView extends WaitDialogHost {
    void showStaff(Staff staff);

    void showClassList(ArrayList<ClassInfo> classList);

    void onResult(boolean showWait);

    void showMessage(String message);

    void showMessageWithTitle(String title, String message);
}

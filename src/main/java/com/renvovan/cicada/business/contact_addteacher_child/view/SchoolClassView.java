/*
 * Receives the school-and-class choices to show as a list; as a WaitDialogHost it can also show a
 * wait dialog.
 */
package com.renvovan.cicada.business.contact_addteacher_child.view;

import com.renvovan.cicada.business.contact_addteacher_child.domain.ChooseSchoolAndClassInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

/**
 *  获取园所班级信息的视图
 */

public interface SchoolClassView extends WaitDialogHost {

    void showSchoolClasses(List<ChooseSchoolAndClassInfo> list);

}

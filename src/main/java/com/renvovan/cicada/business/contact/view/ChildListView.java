/*
 * Display contract for a screen that receives lists of parents and teachers as ContextUserInfo and
 * of children as ChildInfo, on top of the WaitDialogHost methods.
 */
package com.renvovan.cicada.business.contact.view;

import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface ChildListView extends WaitDialogHost {
    void showParents(List<ContextUserInfo> list);

    void showTeachers(List<ContextUserInfo> list);

    void showChildren(List<ChildInfo> list);
}

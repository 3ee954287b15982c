/*
 * Screen contract with one callback taking the list of ChildInfo to show, on top of what
 * WaitDialogHost declares.
 */
package com.renvovan.cicada.business.appliance.schoolmanagement.view;

import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

/**
 * A class's children.
 */
public interface ChildListView extends WaitDialogHost {
    void showChildList(List<ChildInfo> children);
}

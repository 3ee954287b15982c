/*
 * Display contract for children: implementers show a given ChildInfo list or an empty state, and
 * also take the ActionCallback and WaitDialogHost methods.
 */
package com.renvovan.cicada.business.contact.view;

import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.ui.callback.ActionCallback;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface ChildView extends ActionCallback, WaitDialogHost {
    void showChildList(List<ChildInfo> childInfoList);

    void showEmptyChildren();
}

/*
 * Display contract for a detail screen that is handed one child's info, the child's name as text
 * and a list of ContextUserInfo users, combined with ActionCallback and WaitDialogHost.
 */
package com.renvovan.cicada.business.contact.view;

import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.ui.callback.ActionCallback;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface ContactDetailView extends ActionCallback, WaitDialogHost {

    void showChildInfo(ChildInfo childInfo);

    void showUsers(List<ContextUserInfo> userInfoList);

    void showChildName(String childName);
}

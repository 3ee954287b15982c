/*
 * Callbacks a homework detail screen implements: rendering one homework item, confirming a posted
 * comment, recording a display name, reporting errors and appending replies, plus inherited
 * action-result and wait-dialog hooks.
 */
package com.renvovan.cicada.business.appliance.homework.view;

import com.renvovan.cicada.business.appliance.fresh.domain.Reply;
import com.renvovan.cicada.business.appliance.homework.domain.HomeWorkInfo;
import com.renvovan.cicada.ui.callback.ActionCallback;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface HomeWorkDetailView extends ActionCallback, WaitDialogHost {

    void showNoUpdate();

    void showHomeWorkInfo(HomeWorkInfo homeWorkInfo);

    void setDisplayName(String displayName);

    void showError(String code, String message);

    void appendReplies(List<Reply>replies);
}

/*
 * Callbacks a presenter uses to drive a letter list screen: it hands over the loaded letters and
 * uses the action and wait-dialog hooks.
 */
package com.renvovan.cicada.business.appliance.masterletter.view;

import com.renvovan.cicada.business.appliance.masterletter.domain.MasterLetterInfo;
import com.renvovan.cicada.ui.callback.ActionCallback;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface MasterLetterListView extends ActionCallback, WaitDialogHost {
    void showLetters(List<MasterLetterInfo> datas);
}

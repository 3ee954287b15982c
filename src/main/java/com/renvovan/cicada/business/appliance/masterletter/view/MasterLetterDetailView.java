/*
 * Callbacks a presenter uses to drive a letter detail screen: show the loaded letter, record the
 * sender name and react to a posted reply.
 */
package com.renvovan.cicada.business.appliance.masterletter.view;

import com.renvovan.cicada.business.appliance.masterletter.domain.MasterLetterInfo;
import com.renvovan.cicada.ui.callback.ActionCallback;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface MasterLetterDetailView extends ActionCallback, WaitDialogHost {
     void showDetail(MasterLetterInfo info);
     void setSendUserName(String sendUserName);
     void showNoUpdate();
}

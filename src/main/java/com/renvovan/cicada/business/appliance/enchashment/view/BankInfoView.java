/*
 * Screen contract for showing a list of BankInfo, plus the wait-dialog calls inherited from
 * WaitDialogHost.
 */
package com.renvovan.cicada.business.appliance.enchashment.view;

import com.renvovan.cicada.business.appliance.enchashment.domain.BankInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

/**
 * Description: 银行卡信息展示
 */

public interface BankInfoView extends WaitDialogHost {

    void showBankList(List<BankInfo> data);

}

/*
 * Withdrawal request screen callbacks: show an error, hide withdraw progress, report no update.
 */
package com.renvovan.cicada.business.appliance.enchashment.view;

import com.renvovan.startup.common.ui.activity.WaitDialogHost;

/**
 * Description: 提现详情接口
 */

public interface WithdrawView extends WaitDialogHost {

    void showError(String errorMessage);

    void hideWithdrawProgress();

    void showNoUpdate();
}

/*
 * Screen callbacks for the Alipay flow, plus the wait dialog methods the presenter drives.
 */
package com.renvovan.cicada.pay.aliaypay.view;

import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface AliPayView extends WaitDialogHost {

    void aliPaySuccess();

    void aliPayFailed(String errorMsg);

}

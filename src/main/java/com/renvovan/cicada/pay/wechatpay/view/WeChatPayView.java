/*
 * Screen callbacks for the WeChat flow; showNoUpdate is the presenter's success callback.
 */
package com.renvovan.cicada.pay.wechatpay.view;

import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface WeChatPayView extends WaitDialogHost {

    void showNoUpdate();

    void onPayFailed();
}

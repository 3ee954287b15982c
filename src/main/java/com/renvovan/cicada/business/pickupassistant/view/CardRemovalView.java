package com.renvovan.cicada.business.pickupassistant.view;

import com.renvovan.startup.common.ui.activity.WaitDialogHost;

/**
 * 解除绑定考勤卡界面
 */
public interface CardRemovalView extends WaitDialogHost {

    /**
     * 解绑成功回调
     * @param cardNo 卡号
     * @param position 位置
     */
    void onCardRemoved(String cardNo, int position);
}

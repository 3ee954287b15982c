package com.renvovan.cicada.business.splash.view;

import com.renvovan.cicada.business.splash.domain.WelcomeData;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

/**
 * Describe：欢迎页视图
 */

public interface WelcomeView extends WaitDialogHost {

    /**
     * 显示欢迎页
     */
    void showWelcome(WelcomeData data);
}

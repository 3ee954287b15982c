/*
 * IntegrationFragment implements this contract: showIntegration receives each loaded page of
 * credit data and showMessageWithTitle receives titled messages, alongside action and wait-dialog
 * callbacks.
 */
package com.renvovan.cicada.business.mine.view;

import com.renvovan.cicada.business.mine.domain.IntegrationInfo;
import com.renvovan.cicada.ui.callback.ActionCallback;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface IntegrationView extends ActionCallback,WaitDialogHost {
    void showIntegration(IntegrationInfo IntegrationInfo);

    @Override
    void showMessageWithTitle(String title, String msg);
}

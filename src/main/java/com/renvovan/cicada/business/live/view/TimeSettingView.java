/*
 * Screen callback with a single signal, showNoUpdate, beyond those of BaseView.
 */
package com.renvovan.cicada.business.live.view;

import com.renvovan.startup.common.ui.activity.BaseView;

public interface TimeSettingView extends BaseView {
    void showNoUpdate();
}

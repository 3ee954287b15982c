/*
 * Tab-level view that shows a no-update notice or a count and hosts a wait dialog.
 */
package com.renvovan.cicada.business.appliance.fresh.view;

import com.renvovan.startup.common.ui.activity.WaitDialogHost;

/**
 * 动态tab
 *
 */
public interface FreshTabView extends WaitDialogHost {
    void showNoUpdate();
    
    void showCount(int count);
}

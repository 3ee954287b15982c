/*
 * Adds one switch for a loading indicator's visibility to WaitDialogHost.
 */
package com.renvovan.cicada.business.contact.view;

import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface ContactToggleView extends WaitDialogHost {
    void setLoadingVisible(boolean visible);
}

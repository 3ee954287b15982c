/*
 * Delivers a single boolean outcome to the view, which can also host a wait dialog.
 */
package com.renvovan.cicada.business.contact_addteacher_child.view;

import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface ChildLoadingView extends WaitDialogHost {

    void onResult(boolean result);

}

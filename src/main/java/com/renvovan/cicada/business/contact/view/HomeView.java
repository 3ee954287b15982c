/*
 * Adds a single completion notice to the ActionCallback and WaitDialogHost methods.
 */
package com.renvovan.cicada.business.contact.view;

import com.renvovan.cicada.ui.callback.ActionCallback;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface HomeView extends ActionCallback, WaitDialogHost {

    void showCompleted();
}

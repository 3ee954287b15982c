/*
 * View contract for the about screen: a wait-dialog host plus callbacks for update available or
 * none.
 */
package com.renvovan.cicada.business.about.view;

import com.renvovan.startup.common.domain.VersionUpdate;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface AboutView extends WaitDialogHost {

    void showUpdate(VersionUpdate model);

    void showNoUpdate();
}

/*
 * Callbacks for the add-child screen: a no-update notice, adding one family parent entry, and
 * wait-dialog hosting.
 */
package com.renvovan.cicada.business.contact_addteacher_child.view;

import com.renvovan.cicada.business.contact_addteacher_child.domain.AddChildRequestData;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface AddChildView extends WaitDialogHost {

    void showNoUpdate();

    void addFamilyParent(AddChildRequestData.FamilyListBean info);
}

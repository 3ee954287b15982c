/*
 * Lets the presenter hand the child relations matched by a search back to a screen that can host
 * wait dialogs.
 */
package com.renvovan.cicada.business.verifybabyinfo.view;

import com.renvovan.cicada.business.verifybabyinfo.domain.ChildRelation;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface ChildRelationListView extends WaitDialogHost {

    public void showChildRelations(List<ChildRelation> results);

}

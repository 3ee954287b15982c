/*
 * Display contract for contacts: implementers receive context info, the full list or search
 * results as BizContactInfo, and calls to clear contacts or report that nothing was updated.
 */
package com.renvovan.cicada.business.contact.view;

import com.renvovan.cicada.business.contact.domain.BizContactInfo;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface ContactView extends WaitDialogHost {
    void showNoUpdate();

    void showContextInfo(ContextInfo contextInfo);

    void showContacts(List<BizContactInfo> contacts);

    void showSearchResults(List<BizContactInfo> searchContacts);

    void clearContacts();
}

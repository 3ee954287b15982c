/*
 * Display contract for FreshInfo entries and their Reply lists, with an empty state, a call to
 * hide loading and one to refresh the entries, plus WaitDialogHost.
 */
package com.renvovan.cicada.business.contact.view;

import com.renvovan.cicada.business.appliance.fresh.domain.FreshInfo;
import com.renvovan.cicada.business.appliance.fresh.domain.Reply;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface FreshView extends WaitDialogHost {
    void showFreshList(List<FreshInfo> freshInfos);

    void showEmptyView();

    void showReplies(List<Reply> dataReplies);

    void hideLoading();

    void refreshFresh();
}

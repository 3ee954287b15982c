/*
 * Screen callbacks for service history: one receives the list, the other signals that there is
 * nothing to show.
 */
package com.renvovan.cicada.business.live.view;

import com.renvovan.cicada.business.live.domain.LiveOpenHistory;
import com.renvovan.startup.common.ui.activity.BaseView;

import java.util.List;

public interface OpenHistoryView extends BaseView {
    void showOpenHistory(List<LiveOpenHistory> list);

    void showEmpty();
}

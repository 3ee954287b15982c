/*
 * Contract for a screen listing PublishInfo entries: it gets the list, an empty state, errors with
 * code and message, and a loading flag through onResult.
 */
package com.renvovan.cicada.business.mine.view;

import com.renvovan.cicada.business.mine.domain.PublishInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

/**
 * View for showing publish content.
 */
public interface PublishView extends WaitDialogHost {

    void showPublishes(List<PublishInfo> publishes);

    void onResult(boolean loading);

    void showEmpty();

    void showError(String errorCode, String errorMsg);
}

/*
 * Contract for a screen that lists CollectionInfo entries and shows an empty state, action results
 * and titled messages, with wait-dialog control inherited from WaitDialogHost.
 */
package com.renvovan.cicada.business.mine.view;

import com.renvovan.cicada.business.mine.domain.CollectionInfo;
import com.renvovan.cicada.ui.callback.ActionCallback;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

/**
 * View for showing collection content.
 */
public interface CollectionView extends ActionCallback,WaitDialogHost {

    void showCollections(List<CollectionInfo> collections);

    @Override
    void onResult(boolean shown);

    @Override
    void showMessageWithTitle(String title, String msg);

    void showEmpty();
}

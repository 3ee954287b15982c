/*
 * Callbacks for a watch detail screen: show the watch's info and react to an unbind.
 */
package com.torsalio.buisness.watch.view;

import com.torsalio.buisness.watch.domain.WatchInfo;

public interface WatchDetailView {

    void showWatchInfo(WatchInfo info);

    void onUnbindSuccess();
}

/*
 * The callbacks that WatchPresenter's home constructor uses: the child watch list, the last
 * location, and the success of a locate or listen command.
 */
package com.torsalio.buisness.watch.view;

import com.torsalio.buisness.watch.domain.ChildLocationInfo;
import com.torsalio.buisness.watch.domain.ChildWatchInfo;

import java.util.List;

public interface WatchHomeView {

    void showChildLocationInfo(ChildLocationInfo childLocationInfo);

    void showChildWatchInfos(List<ChildWatchInfo> childInfos);

    void onLocateCommandSent();

    void onListenCommandSent();
}

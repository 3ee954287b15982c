/*
 * Receives WatchRailPresenter's safe area list, and is asked to refresh after a delete.
 */
package com.torsalio.buisness.watch.view;

import com.torsalio.buisness.watch.domain.ListSafeAreaSetting;

import java.util.List;

public interface WatchRailView {

    void showSafeAreas(List<ListSafeAreaSetting> safeAreas);

    void refreshSafeAreas();
}

/*
 * Receives the list of past locations for the track screen.
 */
package com.torsalio.buisness.watch.view;

import com.torsalio.buisness.watch.domain.ChildLocationHistory;

import java.util.List;

public interface WatchTrackView {

    void showLocationHistory(List<ChildLocationHistory> locationHistories);
}

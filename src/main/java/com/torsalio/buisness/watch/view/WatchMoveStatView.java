/*
 * Receives one page of sport records from WatchMoveStatPresenter.
 */
package com.torsalio.buisness.watch.view;

import com.torsalio.buisness.watch.domain.SportInfo;

import java.util.List;

public interface WatchMoveStatView {

    void showSportList(List<SportInfo> sportInfos);
}

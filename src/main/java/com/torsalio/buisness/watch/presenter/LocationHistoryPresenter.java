/*
 * Fetches one day's location history for a watch with a GET and passes the list to the track view.
 * Failures go through ErrorToastHandler.
 */
package com.torsalio.buisness.watch.presenter;

import android.content.Context;

import com.torsalio.buisness.watch.api.WatchApi;
import com.torsalio.buisness.watch.domain.ChildLocationHistory;
import com.torsalio.buisness.watch.view.WatchTrackView;

import java.util.List;

/**
 * 孩子一天的位置记录(足迹), 日期为yyyy-MM-dd。
 */
public class LocationHistoryPresenter {

    private Context context;
    private WatchTrackView view;

    public LocationHistoryPresenter(Context context, WatchTrackView view) {
        this.context = context;
        this.view = view;
    }

    public void getListChildLocationHistory(long watchId, String locationDate) {
        // The values go into the path without escaping. For example, watchId 12 gives
        // "/child/12/locationHistory/" followed by the date, so the date must be plain yyyy-MM-dd.
        WatchApi.get("/child/" + watchId + "/locationHistory/" + locationDate,
                new ErrorToastHandler<List<ChildLocationHistory>>(context) {
                    @Override
                    public void onSuccess(List<ChildLocationHistory> data) {
                        view.showLocationHistory(data);
                    }
                });
    }
}

/*
 * Fetches one page of a watch's sport records from the watch API and passes the returned list to
 * the view. Only a success reaches the view, and any failure is left to ErrorToastHandler.
 */
package com.torsalio.buisness.watch.presenter;

import android.content.Context;

import com.torsalio.buisness.watch.api.WatchApi;
import com.torsalio.buisness.watch.domain.SportInfo;
import com.torsalio.buisness.watch.view.WatchMoveStatView;

import java.util.List;

/**
 * 手表的运动记录, 按页查询(页码从1开始)。
 */
public class WatchMoveStatPresenter {

    private Context context;
    private WatchMoveStatView view;

    public WatchMoveStatPresenter(Context context, WatchMoveStatView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * The page goes into the path exactly as given, so watchId 7 and page 2 request
     * /child/7/sportInfo/2. Nothing here checks that the page starts at 1.
     */
    public void loadSportInfo(long watchId, int page) {
        WatchApi.get("/child/" + watchId + "/sportInfo/" + page, new ErrorToastHandler<List<SportInfo>>(context) {
            @Override
            public void onSuccess(List<SportInfo> data) {
                view.showSportList(data);
            }
        });
    }
}

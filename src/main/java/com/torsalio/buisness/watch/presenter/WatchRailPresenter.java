/*
 * Lists a watch's safe areas and deletes one through the watch API. A successful delete does not
 * edit the shown list itself. It only calls the view's refreshSafeAreas, which leaves the reload
 * to the view.
 */
package com.torsalio.buisness.watch.presenter;

import android.content.Context;

import com.torsalio.buisness.watch.api.WatchApi;
import com.torsalio.buisness.watch.domain.DeleteSafeAreaSetting;
import com.torsalio.buisness.watch.domain.ListSafeAreaSetting;
import com.torsalio.buisness.watch.view.WatchRailView;

import java.util.List;

/**
 * 手表的安全区域列表: 查询, 删除一个后重新载入。
 */
public class WatchRailPresenter {

    private Context context;
    private WatchRailView view;

    public WatchRailPresenter(Context context, WatchRailView view) {
        this.context = context;
        this.view = view;
    }

    public void loadSafeAreas(long watchId) {
        WatchApi.get("/safeSpace/" + watchId + "/list", new ErrorToastHandler<List<ListSafeAreaSetting>>(context) {
            @Override
            public void onSuccess(List<ListSafeAreaSetting> data) {
                view.showSafeAreas(data);
            }
        });
    }

    /**
     * The delete is a GET whose path takes both ids from the setting, so watch 7 and setting 3
     * give /safeSpace/7/3/delete. The reply's data is never read.
     */
    public void deleteSafeArea(ListSafeAreaSetting setting) {
        WatchApi.get("/safeSpace/" + setting.getWatchId() + "/" + setting.getSettingId() + "/delete",
                new ErrorToastHandler<DeleteSafeAreaSetting>(context) {
                    @Override
                    public void onSuccess(DeleteSafeAreaSetting data) {
                        view.refreshSafeAreas();
                    }
                });
    }
}

/*
 * Looks up a watch's info by its number with a GET and unbinds a watch from a child with a POST.
 * Results go to WatchDetailView, and failures go through ErrorToastHandler.
 */
package com.torsalio.buisness.watch.presenter;

import android.content.Context;

import com.torsalio.buisness.watch.api.WatchApi;
import com.torsalio.buisness.watch.domain.WatchInfo;
import com.torsalio.buisness.watch.view.WatchDetailView;

/**
 * 按手表号码查询手表信息, 解除手表与孩子的绑定。
 */
public class WatchDetailPresenter {

    private Context context;
    private WatchDetailView view;

    public WatchDetailPresenter(Context context, WatchDetailView view) {
        this.context = context;
        this.view = view;
    }

    public void loadWatchInfo(String watchNumber) {
        // The number is put into the path without escaping, so "123" gives "/watch/123/info".
        WatchApi.get("/watch/" + watchNumber + "/info", new ErrorToastHandler<WatchInfo>(context) {
            @Override
            public void onSuccess(WatchInfo data) {
                view.showWatchInfo(data);
            }
        });
    }

    public void unbindWatch(long watchId, long childId) {
        // The returned string is not used; success alone triggers onUnbindSuccess.
        WatchApi.post("/watch/unbind", new ErrorToastHandler<String>(context) {
            @Override
            public void onSuccess(String data) {
                view.onUnbindSuccess();
            }
        }, "watchId", watchId, "childId", childId);
    }
}

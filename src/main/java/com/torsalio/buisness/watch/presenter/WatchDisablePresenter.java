/*
 * Reads, saves and clears a watch's class-time disable setting. Reading is a GET by watch ID,
 * saving posts the whole setting, and clearing posts only the watch ID. Failures go through
 * ErrorToastHandler.
 */
package com.torsalio.buisness.watch.presenter;

import android.content.Context;

import com.torsalio.buisness.watch.api.WatchApi;
import com.torsalio.buisness.watch.domain.ClassDisabledSetting;
import com.torsalio.buisness.watch.view.WatchDisableView;

/**
 * 手表的上课禁用设置: 查询、保存、清除。
 */
public class WatchDisablePresenter {

    private Context context;
    private WatchDisableView view;

    public WatchDisablePresenter(Context context, WatchDisableView view) {
        this.context = context;
        this.view = view;
    }

    public void getClassDisabledSetting(long watchId) {
        WatchApi.get("/classDisabled/" + watchId, new ErrorToastHandler<ClassDisabledSetting>(context) {
            @Override
            public void onSuccess(ClassDisabledSetting data) {
                view.showClassDisabledSetting(data);
            }
        });
    }

    public void setClassDisabledSetting(long watchId, ClassDisabledSetting setting) {
        // Changes the caller's object, so the posted JSON names this watch even if the setting
        // held another ID; the caller sees the change too.
        setting.setWatchId(watchId);
        WatchApi.postBean("/classDisabled/save", setting, new ErrorToastHandler<String>(context) {
            @Override
            public void onSuccess(String data) {
                view.onSaveSuccess();
            }
        });
    }

    public void clearClassDisabledSetting(long watchId) {
        WatchApi.post("/classDisabled/clear", new ErrorToastHandler<String>(context) {
            @Override
            public void onSuccess(String data) {
                // A successful clear ends in showDisabled rather than onSaveSuccess.
                view.showDisabled();
            }
        }, "watchId", watchId);
    }
}

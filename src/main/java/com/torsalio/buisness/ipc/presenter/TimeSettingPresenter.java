/*
 * Adapts the shared live-time-setting presenter to the older TimeSettingView. The constructor
 * wraps the old view in the interface the base class expects. setTimeSetting is the old-screen
 * name for the base class's saveTimeSetting.
 */
package com.torsalio.buisness.ipc.presenter;

import android.content.Context;

import com.renvovan.cicada.business.live.domain.TimeSettingRequest;
import com.renvovan.cicada.business.live.presenter.LiveTimeSettingPresenter;
import com.torsalio.buisness.ipc.view.TimeSettingView;

/**
 * 保存摄像头开放时间：即程序里的 LiveTimeSettingPresenter，结果交给旧版界面
 */
public class TimeSettingPresenter extends LiveTimeSettingPresenter {

    public TimeSettingPresenter(Context context, final TimeSettingView view) {
        super(new com.renvovan.cicada.business.live.view.TimeSettingView() {
            // The base class's showNoUpdate is what the old screen treats as a successful save.
            @Override
            public void showNoUpdate() {
                view.onSaveSuccess();
            }

            @Override
            public void showWaitDialog() {
                view.showWaitDialog();
            }

            @Override
            public void dismissWaitDialog() {
                view.dismissWaitDialog();
            }

            // Maps the base class's isDestroy to the old view's isFinishing.
            @Override
            public boolean isDestroy() {
                return view.isFinishing();
            }
        }, context);
    }

    public void setTimeSetting(TimeSettingRequest request) {
        // Delegates directly; any result reaches the old view only through the wrapper's
        // callbacks.
        saveTimeSetting(request);
    }
}

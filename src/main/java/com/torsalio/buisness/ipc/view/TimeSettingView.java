/*
 * Old-style time-setting screen; TimeSettingPresenter maps the base class's no-update result to
 * onSaveSuccess and isDestroy to isFinishing.
 */
package com.torsalio.buisness.ipc.view;

/**
 * 摄像头开放时间设置界面
 */
public interface TimeSettingView {

    /**
     * 保存成功
     */
    void onSaveSuccess();

    void showWaitDialog();

    void dismissWaitDialog();

    boolean isFinishing();
}

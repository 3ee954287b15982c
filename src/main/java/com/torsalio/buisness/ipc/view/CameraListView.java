/*
 * Old-style camera list screen. CameraListPresenter forwards list results, failures and the
 * video-service outcome here. CameraListAdapter forwards live play info and errors.
 */
package com.torsalio.buisness.ipc.view;

import com.renvovan.cicada.business.live.domain.CameraListInfo;
import com.renvovan.cicada.business.live.domain.CameraLivePlayInfo;

/**
 * 摄像头列表界面
 */
public interface CameraListView {

    void onCameraListLoaded(CameraListInfo cameraListInfo);

    void getCameraListFailure(String code, String message);

    /**
     * 直播服务已开启
     */
    void onVideoServerOpened();

    /**
     * 拿到摄像头的直播地址
     */
    void onLivePlayInfo(CameraLivePlayInfo info);

    void showToast(String message);

    void showWaitDialog();

    void dismissWaitDialog();

    /**
     * Both presenters wrap this as their view's isDestroy check.
     */
    boolean isFinishing();
}

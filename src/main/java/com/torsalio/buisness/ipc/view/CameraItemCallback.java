package com.torsalio.buisness.ipc.view;

import com.renvovan.cicada.business.live.domain.CameraInfo;

/**
 * 摄像头列表项的操作
 */
public interface CameraItemCallback {

    /**
     * 批量选择时勾选有变化
     */
    void onSelectionChanged();

    /**
     * 设置该摄像头的开放时间
     */
    void openTimeSettingFor(CameraInfo cameraInfo);
}

/*
 * Screen callbacks for a camera list: one receives a loaded page, the other an error code and
 * message.
 */
package com.renvovan.cicada.business.live.view;

import com.renvovan.cicada.business.live.domain.CameraListInfo;
import com.renvovan.startup.common.ui.activity.BaseView;

public interface CameraListView extends BaseView {
    void showCameraList(CameraListInfo cameraListInfo);

    void showMessage(String errorCode, String errorMsg);
}

/*
 * Screen callbacks for live play: one receives the camera's play details, the other an error text.
 */
package com.renvovan.cicada.business.live.view;

import com.renvovan.cicada.business.live.domain.CameraLivePlayInfo;
import com.renvovan.startup.common.ui.activity.BaseView;

public interface LivePlayView extends BaseView {
    void showLivePlay(CameraLivePlayInfo playInfo);

    void showError(String msg);
}

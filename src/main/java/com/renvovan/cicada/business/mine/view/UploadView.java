/*
 * BabyInfoFragment implements this contract: onUploadToken starts a photo upload, showNoUpdate
 * applies a finished child update, and showUploadResult carries a url, key and token.
 */
package com.renvovan.cicada.business.mine.view;

import com.renvovan.startup.common.domain.UploadToken;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

/**
 * View for showing upload content.
 */
public interface UploadView extends WaitDialogHost {

    void onUploadToken(UploadToken uploadToken);

    void showNoUpdate();

    void showUploadResult(String url, String key, String token);

}

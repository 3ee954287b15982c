/*
 * Screen contract for publishing. It receives the send status and message, web page preview info,
 * an upload token, tips and a loading toggle. It also receives upload completion in three forms:
 * plain results, results paired with names, and uploaded images.
 */
package com.renvovan.cicada.business.appliance.publish.view;

import com.renvovan.cicada.business.appliance.fresh.domain.ImageInfo;
import com.renvovan.cicada.ui.callback.ActionCallback;
import com.renvovan.startup.common.domain.UploadToken;
import com.renvovan.startup.common.http.domain.UploadResult;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface PublishView extends ActionCallback, WaitDialogHost {
    void onSendResult(int status, String message);

    void onWebPageInfo(ImageInfo info);

    void onUploadTokenReceived(UploadToken token);

    void showTip(String message);

    void onUploadSuccess(List<UploadResult> uploadResults);

    void onUploadSuccessWithNames(List<UploadResult> uploadResults, List<String> names);

    void onImagesUploaded(List<UploadResult> uploadResults);

    void showLoading(boolean show);
}

/*
 * Callbacks for the photo upload flow in ConfirmBabyInfoActivity, where a received token leads to
 * the upload and its result, and onConfirmed ends the children's info step.
 */
package com.renvovan.cicada.business.login.view;

import com.renvovan.cicada.ui.callback.ActionCallback;
import com.renvovan.startup.common.domain.UploadToken;
import com.renvovan.startup.common.http.domain.UploadResult;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface UploadView extends ActionCallback, WaitDialogHost {

    /**
     * token拿到后回调接口
     */
    void onTokenReceived(UploadToken uploadToken);

    /**
     * 上传完成回调接口
     */
    void onUploadFinished(UploadResult uploadResult);

    /** 设置儿童信息成功后的回调
     */
    void onConfirmed();

}

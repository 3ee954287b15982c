package com.renvovan.cicada.hybrid.urihandler;

/**
 * 分享回调
 */
public interface IShareCallBack {
    /**
     * 分享成功回调
     */
    void onSuccess();

    /**
     * 分享失败回调
     */
    void onFailure();

    /**
     * 分享取消回调
     */
    void onCancel();
}

package com.renvovan.cicada.hybrid.urihandler;

/**
 * 支付回调
 */
public interface IPayResultCallBack {
    /**
     * 成功回调
     */
    void onSuccess();

    /**
     * 失败回调
     */
    void onFailure();
}

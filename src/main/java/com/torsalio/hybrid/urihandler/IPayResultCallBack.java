/*
 * Callback reporting whether a requested payment succeeded or failed.
 */
package com.torsalio.hybrid.urihandler;

/**
 * @Desc 支付结果回调
 */
public interface IPayResultCallBack {

    public void onSuccess();

    public void onFailure();
}

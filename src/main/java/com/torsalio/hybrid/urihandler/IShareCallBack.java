/*
 * Callback reporting a share's outcome: success, failure or cancellation.
 */
package com.torsalio.hybrid.urihandler;

/**
 * com.torsalio.hybrid.urihandler$
 */
public interface IShareCallBack {

    public void  onSuccess();

    public void onFailure();

    public void onCancel();
}

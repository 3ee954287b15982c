// Stand-in for the Easemob 2 IM SDK (com.easemob, not served): the result of a call.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}

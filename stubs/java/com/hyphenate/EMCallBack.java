/*
 * Stand-in for the Hyphenate IM SDK's EMCallBack (not served): told how a sign-in, sign-out or
 * message send ends.
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}

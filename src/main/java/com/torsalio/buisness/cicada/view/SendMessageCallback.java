/*
 * Receives send outcomes, drives the wait dialog, and decides whether responses are still handled.
 */
package com.torsalio.buisness.cicada.view;

import com.torsalio.buisness.cicada.domain.SendMessageResponse;

/**
 * 发送知了消息的结果。
 */
public interface SendMessageCallback {
    boolean isShouldHandleResponseData();

    void showWaitDialog();

    void dismissWaitDialog();

    void onSuccess(SendMessageResponse data);

    void onFailure();
}

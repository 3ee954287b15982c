/*
 * Receives praise results, owns the wait dialog, and decides whether responses should still reach
 * the page.
 */
package com.torsalio.buisness.cicada.view;

/**
 * 点赞的结果：成功时带回消息 id、班级 id 和操作（点赞/取消）。
 */
public interface ChatMessageCallback {
    void onSuccess(String messageId, long classId, int operate);

    void onFailure();

    boolean isShouldHandleResponseData();

    void showWaitDialog();

    void dismissWaitDialog();
}

package com.torsalio.buisness.classinfo.view;

/**
 * 发送内容（反馈等）的页面：发送成功后由 presenter 关闭。
 */
public interface MessageSendView {
    void finish();
}

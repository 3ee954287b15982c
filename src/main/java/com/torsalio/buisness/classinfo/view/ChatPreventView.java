/*
 * Receives the class chat-prevent state: the state that was fetched, a confirmed change, and a
 * switch state to reapply.
 */
package com.torsalio.buisness.classinfo.view;

import com.torsalio.buisness.message.domain.ChatPrevent;

/**
 * 班级管理页：家长发言开关。
 */
public interface ChatPreventView {
    void getPreventStateSuccess(ChatPrevent chatPrevent, long classId);
    void onChatPreventStateChanged(int chatPrevernState, long classId);
    void applySpeakState(int state);
}

/*
 * Class mute state returned by ClassInfoApi.getChatPrevent; ChatPresenter passes it to
 * ChatView.getPreventSuccess only when non-null and the chat page is still open.
 */
package com.torsalio.buisness.message.domain;

/**
 * 班级禁言状态
 */
public class ChatPrevent {

    /** 1 禁言中，0 未禁言 */
    private int state;
    /** 1 当前用户可以切换禁言 */
    private int canSwitch;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCanSwitch() {
        return canSwitch;
    }

    public void setCanSwitch(int canSwitch) {
        this.canSwitch = canSwitch;
    }
}

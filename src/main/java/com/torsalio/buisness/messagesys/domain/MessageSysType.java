/*
 * System message kinds, each carrying the integer type sent to the server when loading.
 */
package com.torsalio.buisness.messagesys.domain;

/**
 * 系统消息的种类，type 为发给服务器的值
 */
public enum MessageSysType {
    /** 入班审核 */
    ADDCLASS_CHECK(1),
    /** 邀请家人 */
    INVITE_FAMILY(2);

    private final int type;

    MessageSysType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

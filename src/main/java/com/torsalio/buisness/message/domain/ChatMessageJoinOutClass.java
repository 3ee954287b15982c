/*
 * Parsed by ChatMessageAdapter from the text of a joinoutclass message; type 1 shows the exit
 * text, any other value the join text.
 */
package com.torsalio.buisness.message.domain;

/**
 * 群聊里的入班、被移出班级通知
 */
public class ChatMessageJoinOutClass {

    /** 0 加入班级，1 被移出班级 */
    private int type;
    private String userName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

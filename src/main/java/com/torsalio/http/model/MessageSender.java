/*
 * Represents the sender of a message as a UserInfo extended with a header flag, a teaching label
 * and its own userType. The userType accessors are overridden to use the field declared here, so
 * this class returns the value that was set through it.
 */
package com.torsalio.http.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 消息发送人
 */
public class MessageSender extends UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private int isHeader;
    private int userType;

    private String teach;

    @Override
    public int getUserType() {
        return userType;
    }

    @Override
    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getIsHeader() {
        return isHeader;
    }

    public void setIsHeader(int isHeader) {
        this.isHeader = isHeader;
    }

    public String getTeach() {
        // Returns "" when the value is unset, so callers need no null check.
        return teach == null ? "" : teach;
    }

    public void setTeach(String teach) {
        this.teach = teach;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}

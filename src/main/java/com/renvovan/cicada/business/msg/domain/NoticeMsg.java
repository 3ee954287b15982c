/*
 * Holds one pass-through notice with its content, type, message ids, school and child ids, tip,
 * title and icon. Two pairs of fields back each other up, id with messageId and content with msg.
 * An instance with only one member of a pair set still answers both getters of that pair.
 */
package com.renvovan.cicada.business.msg.domain;

import android.text.TextUtils;

/**
 * 透传的消息实体
 */

public class NoticeMsg {

    private String content;
    private long time;
    private String msgType;
    private long schoolId;
    private long childId;
    private String tip;
    private String messageId;
    private String title;
    private String icon;

    private String msg;
    private String id;


    /**
     * 消息Id，为空时取messageId
     */
    public String getId() {
        // With id empty and messageId "m1", both getId and getMessageId return "m1". When both
        // fields are empty, the stored messageId (null or empty) is returned.
        return TextUtils.isEmpty(id) ? messageId : id;
    }

    /**
     * getContent prefers content and getMsg prefers msg, each falling back to the other, so the
     * two getters differ only when both fields are non-empty.
     */
    public String getContent() {
        return TextUtils.isEmpty(content) ? msg : content;
    }

    public long getChildId() {
        return childId;
    }

    public String getIcon() {
        return icon;
    }

    public String getMessageId() {
        return TextUtils.isEmpty(messageId) ? id : messageId;
    }

    /**
     * 具体类型
     */
    public String getMsgType() {
        return msgType;
    }

    public String getMsg() {
        return TextUtils.isEmpty(msg)? content : msg;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public long getTime() {
        return time;
    }

    public String getTip() {
        return tip;
    }

    public String getTitle() {
        return title;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

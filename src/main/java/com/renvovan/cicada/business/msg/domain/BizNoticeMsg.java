/*
 * Holds one row of a notice list. A row is either a notice with its Hyphenate message, marked by
 * viewType 0, or a title-only row, marked by viewType -1. The message list is filled only through
 * its setter.
 */
package com.renvovan.cicada.business.msg.domain;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * 通知消息
 */

public class BizNoticeMsg {

    private List<EMMessage> messageList;
    private NoticeMsg noticeMsg;
    private EMMessage message;


    private String title;

    /**
     * Holds 0 for a notice row and -1 for a title row; the initializer and the notice constructor
     * agree on 0.
     */
    int viewType = 0;

    public BizNoticeMsg(NoticeMsg noticeMsg, EMMessage message) {
        viewType = 0;
        this.noticeMsg = noticeMsg;
        this.message = message;
    }

    /**
     * Leaves noticeMsg and message null, so a -1 row carries only its title.
     */
    public BizNoticeMsg(String title) {
        viewType = -1;
        this.title = title;
    }


    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public EMMessage getMessage() {
        return message;
    }

    public List<EMMessage> getMessageList() {
        return messageList;
    }

    public NoticeMsg getNoticeMsg() {
        return noticeMsg;
    }

    public String getTitle() {
        return title;
    }

    public void setMessage(EMMessage message) {
        this.message = message;
    }

    public void setMessageList(List<EMMessage> messageList) {
        this.messageList = messageList;
    }

    public void setNoticeMsg(NoticeMsg noticeMsg) {
        this.noticeMsg = noticeMsg;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

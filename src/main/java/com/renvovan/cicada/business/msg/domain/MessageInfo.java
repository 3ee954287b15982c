/*
 * Holds display data for one message entry: title, date, content, a msgNum string, an image URL
 * and an int drawable resource. It has only plain getters and setters.
 */
package com.renvovan.cicada.business.msg.domain;

/**
 * 管家通知
 */

public class MessageInfo {
    private String title;
    private String date;
    private String content;
    private String msgNum;
    private String imgUrl;
    /**
     * Stays 0 until setDrawable is called. imgUrl and drawable are independent, and setting one
     * never clears the other.
     */
    private int drawable;

    public MessageInfo() {
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMsgNum() {
        return msgNum;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMsgNum(String msgNum) {
        this.msgNum = msgNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

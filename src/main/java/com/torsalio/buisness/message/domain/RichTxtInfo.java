/*
 * Serializable rich-text message: title, cover picture, summary, content link, type and send time,
 * with getters and setters so fastjson can read and fill it. ChatApi.getMenuMessage returns lists
 * of these, and ChatPresenter passes them on to PublicAccountView. Its string form is its JSON,
 * not a debug text.
 */
package com.torsalio.buisness.message.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 图文消息：分享、公众号文章、活动页
 */
public class RichTxtInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /** 标题 */
    private String title;
    /** 缩略图 */
    private String coverPic;
    /** 摘要 */
    private String paper;
    /** 内容链接 */
    private String contenturl;
    /** 图文类型：1 活动，2 书屋时光，5 特权页 */
    private int richtxtType;
    /** 发送时间 */
    private long sendTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getPaper() {
        return paper;
    }

    public void setPaper(String paper) {
        this.paper = paper;
    }

    public String getContenturl() {
        return contenturl;
    }

    public void setContenturl(String contenturl) {
        this.contenturl = contenturl;
    }

    public int getRichtxtType() {
        return richtxtType;
    }

    public void setRichtxtType(int richtxtType) {
        this.richtxtType = richtxtType;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * The JSON a shared message carries (read back with JSON.parseObject).
     */
    @Override
    public String toString() {
        // fastjson serializes through the getters, so renaming a getter renames its JSON key and
        // changes what parseObject can read back from text already written.
        return JSON.toJSONString(this);
    }
}

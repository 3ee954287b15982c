/*
 * Holds a message's full text, the span of that text that should act as a link, and the link's
 * target address; it only stores them, and nothing here checks that linkText actually occurs in
 * content.
 */
package com.renvovan.cicada.business.msg.domain;

/**
 * 带链接的文本消息，如加入班级提示：content 中的 linkText 一段可点击，打开 linkUrl
 */
public class MsgWithLink {

    private String content;

    private String linkText;

    private String linkUrl;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}

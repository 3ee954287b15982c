/*
 * Plain holder for one contact-book entry with its text, creation time and tags; it has no logic
 * beyond getters and setters.
 */
package com.torsalio.buisness.homecontactbook.domain;

import java.util.List;

/**
 * 一条家园联系册的内容：正文、标签和发出时间。
 */
public class MessageInfo {
    private String messageContent;
    /**
     * This value is what a caller passes back as createDate to ContactBookAPI.queryMessages to
     * fetch the entries after this one.
     */
    private long createDate;
    private List<MessageTag> tags;

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public List<MessageTag> getTags() {
        return tags;
    }

    public void setTags(List<MessageTag> tags) {
        this.tags = tags;
    }
}

/*
 * Serializable holder for new comment and praise activity: two counters and one icon string, all
 * read and written through plain accessors with no checks. The counts stay 0 and the icon stays
 * null until their setters run.
 */
package com.torsalio.buisness.cicada.domain;

import java.io.Serializable;

/**
 * 新的评论和赞：数量和最近一位的头像。
 */
public class CommentAndPraiseMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    private int commentCount;
    private int praiseCount;
    private String icon;

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}

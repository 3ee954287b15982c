/*
 * Pairs an articleId string with an int isCollect; the two-argument constructor sets both at once,
 * while the no-argument one leaves them null and 0 for the setters.
 */
package com.renvovan.cicada.business.mine.domain;

public class EMsgCollect {

    private String articleId;
    private int isCollect;

    public EMsgCollect() {

    }

    public EMsgCollect(String articleId, int isCollect) {
        this.articleId = articleId;
        this.isCollect = isCollect;
    }

    public String getArticleId() {
        return articleId;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }
}

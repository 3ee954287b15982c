/*
 * Describes one child's live viewing service: the child's id and name, an open status code and the
 * expiration date, which is kept as text and not parsed here.
 */
package com.renvovan.cicada.business.live.domain;

/**
 * A child's live service: openStatus 1 means open until expirationDate.
 */
public class LiveOpenHistory {
    /**
     * Primitive long, so an id that was never set reads as 0.
     */
    private long childId;
    private String childName;
    private int openStatus;
    private String expirationDate;

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }
}

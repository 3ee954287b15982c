/*
 * Simple bean pairing a child id with an int count. It has no behaviour beyond getters and
 * setters.
 */
package com.torsalio.buisness.homecontactbook.domain;

public class UnReadResult {
    private long childId;
    private int count;

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

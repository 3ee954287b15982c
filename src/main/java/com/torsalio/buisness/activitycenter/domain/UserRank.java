/*
 * Serializable bean holding one user's credit as an int, which is 0 until it is set.
 */
package com.torsalio.buisness.activitycenter.domain;

import java.io.Serializable;

/**
 * 用户的活跃值。
 */
public class UserRank implements Serializable {

    private static final long serialVersionUID = 1L;

    private int credit;

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }
}

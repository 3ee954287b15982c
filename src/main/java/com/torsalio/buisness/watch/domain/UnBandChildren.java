/*
 * Wraps a parent's list of child records. Because the class is Serializable, the list elements
 * must also be serializable when it is written.
 */
package com.torsalio.buisness.watch.domain;

import com.torsalio.buisness.me.domain.UserChildInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnBandChildren implements Serializable {

    /**
     * 家长的孩子信息列表
     */
    private List<UserChildInfo> childList = new ArrayList<UserChildInfo>();

    public List<UserChildInfo> getChildList() {
        return childList;
    }

    /**
     * Replaces the stored reference. The initial empty list keeps getChildList from returning null
     * until null is passed here.
     */
    public void setChildList(List<UserChildInfo> childList) {
        this.childList = childList;
    }
}

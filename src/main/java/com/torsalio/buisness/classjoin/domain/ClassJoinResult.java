/*
 * Serializable join-class reply holding one int result field, which stays 0 until it is set.
 */
package com.torsalio.buisness.classjoin.domain;

import java.io.Serializable;

/**
 * 加入班级的结果：result 为 1 时已加入。
 */
public class ClassJoinResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}

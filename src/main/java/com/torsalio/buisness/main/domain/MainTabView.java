/*
 * Home screen tabs with fixed indexes; MESSAGE is index 0.
 */
package com.torsalio.buisness.main.domain;

/**
 * 首页的标签页及其位置
 */
public enum MainTabView {
    MESSAGE(0);

    private final int idx;

    MainTabView(int idx) {
        this.idx = idx;
    }

    public int getIdx() {
        return idx;
    }
}

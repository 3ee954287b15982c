/*
 * Event telling the home screen which tab index to switch to.
 */
package com.torsalio.buisness.main.domain;

/**
 * EventBus实体类，首页切换到指定位置的标签页
 */
public class EventBusTabChange {

    private int idx;

    public EventBusTabChange(int idx) {
        this.idx = idx;
    }

    public int getIdx() {
        return idx;
    }
}

/*
 * WheelView reads the count and item text on each draw; a null item draws nothing.
 */
package com.renvovan.startup.common.ui.view.wheelview;

/**
 * 滚轮的数据: 项数与每项显示的文字
 */
public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);
}

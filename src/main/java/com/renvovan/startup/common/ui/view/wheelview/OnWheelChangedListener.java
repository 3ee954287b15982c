/*
 * WheelView.setCurrentItem calls this only when the index actually changes.
 */
package com.renvovan.startup.common.ui.view.wheelview;

/**
 * 滚轮当前项改变
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

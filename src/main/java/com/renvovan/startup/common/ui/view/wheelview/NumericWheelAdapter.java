/*
 * Serves consecutive integers as wheel items; index i shows minValue + i, e.g. 1..12 gives 12
 * items, with index 0 showing "1".
 */
package com.renvovan.startup.common.ui.view.wheelview;

/**
 * 从minValue到maxValue(含)的整数
 */
public class NumericWheelAdapter implements WheelAdapter {
    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            // Returns null for out-of-range indices, which WheelView skips when drawing.
            return null;
        }
        return Integer.toString(minValue + index);
    }
}

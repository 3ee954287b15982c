/*
 * Callback told that a WheelView moved from oldValue to newValue.
 */
package com.torsalio.ui.view;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

package com.torsalio.ui.view;

import android.content.Context;

import java.util.List;

/**
 * Fills a wheel with the given labels and selects the item at index.
 */
public class WheelViewString {

    public WheelViewString(Context context, WheelView wheelView, List<String> labels, int index) {
        wheelView.setItems(labels);
        wheelView.setCurrentItem(index);
    }
}

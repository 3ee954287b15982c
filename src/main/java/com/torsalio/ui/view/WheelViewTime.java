package com.torsalio.ui.view;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills an hour wheel (0 to 23) and a minute wheel (0 to 59) counted in the given steps, and
 * selects the items at hourIndex and minuteIndex; cyclic wheels wrap around.
 */
public class WheelViewTime {

    public WheelViewTime(Activity activity, WheelView hourWheel, WheelView minuteWheel, int hourIndex,
                         int minuteIndex, boolean cyclic, int hourStep, int minuteStep) {
        fill(hourWheel, 24, hourStep, "时", cyclic, hourIndex);
        fill(minuteWheel, 60, minuteStep, "分", cyclic, minuteIndex);
    }

    private static void fill(WheelView wheel, int max, int step, String unit, boolean cyclic, int index) {
        List<String> labels = new ArrayList<String>();
        for (int value = 0; value < max; value += step) {
            labels.add(String.format("%02d", value) + unit);
        }
        wheel.setCyclic(cyclic);
        wheel.setItems(labels);
        wheel.setCurrentItem(index);
    }
}

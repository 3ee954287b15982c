// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): a small working replacement.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private final List<PieEntry> entries;
    private List<Integer> colors = new ArrayList<>();

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<PieEntry>() : entries;
    }

    public List<PieEntry> getValues() { return entries; }

    public void setColors(List<Integer> colors) { this.colors = colors; }

    /** The colour of the i-th slice; colours repeat when there are fewer than slices. */
    public int getColor(int i) { return colors.isEmpty() ? 0xFF888888 : colors.get(i % colors.size()); }

    public void setDrawIcons(boolean drawIcons) { }

    public void setDrawValues(boolean drawValues) { }

    public void setSliceSpace(float sliceSpace) { }

    public void setSelectionShift(float selectionShift) { }
}

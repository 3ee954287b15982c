// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): a small working replacement.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private final List<PieEntry> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private boolean drawIcons = true;
    private boolean drawValues = true;
    private float sliceSpace;
    private float selectionShift;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<PieEntry>() : entries;
        this.label = label;
    }

    public List<PieEntry> getValues() { return entries; }

    public String getLabel() { return label; }

    public void setColors(List<Integer> colors) { this.colors = colors; }

    /** The colour of the i-th slice; colours repeat when there are fewer than slices. */
    public int getColor(int i) { return colors.isEmpty() ? 0xFF888888 : colors.get(i % colors.size()); }

    public void setDrawIcons(boolean drawIcons) { this.drawIcons = drawIcons; }

    public void setDrawValues(boolean drawValues) { this.drawValues = drawValues; }

    public void setSliceSpace(float sliceSpace) { this.sliceSpace = sliceSpace; }

    public void setSelectionShift(float selectionShift) { this.selectionShift = selectionShift; }
}

// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): a small working replacement.
package com.github.mikephil.charting.data;

public class PieData {
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) { this.dataSet = dataSet; }

    public PieDataSet getDataSet() { return dataSet; }

    public void setDrawValues(boolean enabled) { dataSet.setDrawValues(enabled); }

    /** Sum of all entries' values. */
    public float getYValueSum() {
        float sum = 0;
        for (PieEntry e : dataSet.getValues()) sum += e.getValue();
        return sum;
    }
}

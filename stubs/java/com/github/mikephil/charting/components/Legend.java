// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): a small working replacement.
package com.github.mikephil.charting.components;

public class Legend {
    /** Not drawn by the stand-in's chart either way. */
    public void setEnabled(boolean enabled) { }
}

// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): what a renderer reads of a bar data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {
    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    String getLabel();

    int getColor();

    int getBarShadowColor();

    boolean isDrawValuesEnabled();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    /** Recomputes the min/max after the entries changed. */
    void calcMinMax();
}

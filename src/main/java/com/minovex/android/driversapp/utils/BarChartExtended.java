/*
 * Extends the charting library's BarChart and passes each view constructor straight to the
 * superclass, so it can be created in code or inflated from XML with attributes and a style.
 */
package com.minovex.android.driversapp.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;

public class BarChartExtended extends BarChart {
    /**
     * The rounded-bar settings start off, with the flag false and the radius 0.
     */
    private boolean mDrawRoundedBars = false;
    private float mRoundedBarRadius = 0f; // the radius for rounded bars

    public BarChartExtended(Context context) {
        super(context);
    }

    public BarChartExtended(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChartExtended(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}

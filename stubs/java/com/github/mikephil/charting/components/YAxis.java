// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): a vertical axis. Bars grow
// from zero, so the range always includes zero unless a minimum is set; spaceTop adds room above the top.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    /** Percent of the range added above the highest value. */
    protected float mSpaceTop = 10f;

    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    public float getSpaceTop() {
        return mSpaceTop;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : Math.min(0f, dataMin);
        float max = Math.max(dataMax, min);
        super.calculate(min, max + (max - min) * mSpaceTop / 100f);
    }
}

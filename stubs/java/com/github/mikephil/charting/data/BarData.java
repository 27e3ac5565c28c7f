// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): the data sets of a bar chart
// and the width of a bar in x units.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BarData {
    private final List<IBarDataSet> mDataSets;
    private float mBarWidth = 0.85f;
    /**
     * One set of y bounds here; MPAndroidChart also keeps separate y bounds for the left and right
     * axis.
     */
    private float mXMin, mXMax, mYMin, mYMax;

    public BarData(IBarDataSet... dataSets) {
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
        calcMinMax();
    }

    public List<IBarDataSet> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public IBarDataSet getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    public int getEntryCount() {
        int count = 0;
        for (IBarDataSet set : mDataSets) count += set.getEntryCount();
        return count;
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    public float getXMin() {
        return mXMin;
    }

    public float getXMax() {
        return mXMax;
    }

    public float getYMin() {
        return mYMin;
    }

    public float getYMax() {
        return mYMax;
    }

    /** Recomputes every set's and the overall min/max after entries changed. */
    public void notifyDataChanged() {
        for (IBarDataSet set : mDataSets) set.calcMinMax();
        calcMinMax();
    }

    private void calcMinMax() {
        boolean first = true;
        mXMin = mXMax = mYMin = mYMax = 0f;
        for (IBarDataSet set : mDataSets) {
            if (set.getEntryCount() == 0) continue;
            mXMin = first ? set.getXMin() : Math.min(mXMin, set.getXMin());
            mXMax = first ? set.getXMax() : Math.max(mXMax, set.getXMax());
            mYMin = first ? set.getYMin() : Math.min(mYMin, set.getYMin());
            mYMax = first ? set.getYMax() : Math.max(mYMax, set.getYMax());
            first = false;
        }
    }
}

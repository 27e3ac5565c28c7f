/*
 * Replaces the bar chart's drawing of each data set. For every entry it draws the rectangle from
 * getShadowRect, if bar shadows are on, and then the rectangle from getBarRect. Both get rounded
 * top corners and square bottom corners. One Path and one radius array are reused for every bar,
 * so drawing allocates no new path per bar.
 */
package com.minovex.android.driversapp.customViews;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Bar chart renderer whose bars (and bar shadows) have rounded top corners and a flat base.
 */
public class RoundBarChartRenderer extends BarChartRenderer {

    private final Path mPath = new Path();
    private final float[] mRadii = new float[8];

    public RoundBarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        // One width is shared by all bars of the chart's data.
        float barWidth = mChart.getBarData().getBarWidth();
        // Each paint gets a single color for the whole data set, so every bar in a set has the
        // same fill.
        mShadowPaint.setColor(dataSet.getBarShadowColor());
        mRenderPaint.setColor(dataSet.getColor());
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            BarEntry e = dataSet.getEntryForIndex(i);
            if (mChart.isDrawBarShadowEnabled()) {
                drawRoundTop(c, getShadowRect(e.getX(), barWidth), mShadowPaint);
            }
            drawRoundTop(c, getBarRect(e.getX(), e.getY(), barWidth), mRenderPaint);
        }
    }

    /** Corner radius is half the bar's width, but never more than its height. */
    private void drawRoundTop(Canvas c, RectF rect, Paint paint) {
        // A rectangle with no area, or an inverted one, draws nothing.
        if (rect.height() <= 0f || rect.width() <= 0f) {
            return;
        }
        // A bar 20 wide and 50 tall gets radius 10. One 20 wide and 6 tall gets radius 6, so the
        // curves fit inside it.
        float radius = Math.min(rect.width() / 2f, rect.height());
        // addRoundRect reads x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left in that order. The first four values round the top, and the zeros keep the
        // base square.
        mRadii[0] = mRadii[1] = mRadii[2] = mRadii[3] = radius;
        mRadii[4] = mRadii[5] = mRadii[6] = mRadii[7] = 0f;
        // The shared path must be emptied before each bar, or earlier bars would be drawn again.
        mPath.reset();
        mPath.addRoundRect(rect, mRadii, Path.Direction.CW);
        c.drawPath(mPath, paint);
    }
}

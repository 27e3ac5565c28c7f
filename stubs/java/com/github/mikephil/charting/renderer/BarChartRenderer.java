// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): draws each data set's bars
// as rectangles in the chart's content area, scaled to its axes; subclasses may override drawDataSet.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class BarChartRenderer {
    protected BarChart mChart;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF mBarRect = new RectF();

    public BarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mRenderPaint.setStyle(Paint.Style.FILL);
        mShadowPaint.setStyle(Paint.Style.FILL);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        // Skips empty sets, with no visibility check; MPAndroidChart draws each set whose
        // isVisible is true.
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            if (set.getEntryCount() > 0) drawDataSet(c, set, i);
        }
    }

    /** Draws the shadow (when the chart asks for it) and then the bar of each entry. */
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        float barWidth = mChart.getBarData().getBarWidth();
        mShadowPaint.setColor(dataSet.getBarShadowColor());
        mRenderPaint.setColor(dataSet.getColor());
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            BarEntry e = dataSet.getEntryForIndex(i);
            if (mChart.isDrawBarShadowEnabled()) c.drawRect(getShadowRect(e.getX(), barWidth), mShadowPaint);
            c.drawRect(getBarRect(e.getX(), e.getY(), barWidth), mRenderPaint);
        }
    }

    /** Draws each entry's value above its bar for the sets that ask for it. */
    public void drawValues(Canvas c) {
        BarData data = mChart.getBarData();
        // No maxVisibleCount check here; MPAndroidChart draws values only while the entry count is
        // under the chart's maxVisibleCount.
        if (data == null) return;
        // One decimal, 9 dp and the bar colour are fixed here; MPAndroidChart takes them from each
        // set's value formatter, value text size and value text colour.
        DecimalFormat format = new DecimalFormat("0.0");
        mValuePaint.setTextSize(9f * mChart.getResources().getDisplayMetrics().density);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            if (!set.isDrawValuesEnabled()) continue;
            mValuePaint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                RectF bar = getBarRect(e.getX(), e.getY(), data.getBarWidth());
                c.drawText(format.format(e.getY()), bar.centerX(), bar.top - mValuePaint.descent(), mValuePaint);
            }
        }
    }

    /** The rectangle of a bar at x with height y (times the animation phase); reuses mBarRect. */
    protected RectF getBarRect(float x, float y, float barWidth) {
        YAxis axis = mChart.getAxisLeft();
        float base = Math.max(axis.getAxisMinimum(), Math.min(0f, axis.getAxisMaximum()));
        float top = base + (y - base) * mAnimator.getPhaseY();
        mBarRect.set(xToPixel(x - barWidth / 2f), yToPixel(Math.max(top, base)),
                xToPixel(x + barWidth / 2f), yToPixel(Math.min(top, base)));
        return mBarRect;
    }

    /** The full-height rectangle behind a bar at x; reuses mBarRect. */
    protected RectF getShadowRect(float x, float barWidth) {
        mBarRect.set(xToPixel(x - barWidth / 2f), mViewPortHandler.contentTop(),
                xToPixel(x + barWidth / 2f), mViewPortHandler.contentBottom());
        return mBarRect;
    }

    protected float xToPixel(float x) {
        XAxis axis = mChart.getXAxis();
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        return mViewPortHandler.contentLeft() + (x - axis.getAxisMinimum()) / range * mViewPortHandler.contentWidth();
    }

    protected float yToPixel(float y) {
        YAxis axis = mChart.getAxisLeft();
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        float clamped = Math.max(axis.getAxisMinimum(), Math.min(axis.getAxisMaximum(), y));
        return mViewPortHandler.contentBottom() - (clamped - axis.getAxisMinimum()) / range * mViewPortHandler.contentHeight();
    }
}

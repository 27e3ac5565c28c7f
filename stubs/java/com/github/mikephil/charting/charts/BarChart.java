// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): a plain bar chart view. It
// keeps its data, axes, legend, description and renderer; onDraw draws the axes' labels (through their
// value formatters), lines and grid, and asks the renderer to draw one bar per entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChart extends View {
    private static final int Y_LABEL_COUNT = 5;

    protected BarData mData;
    protected XAxis mXAxis = new XAxis();
    protected YAxis mAxisLeft = new YAxis();
    protected YAxis mAxisRight = new YAxis();
    protected Legend mLegend = new Legend();
    protected Description mDescription = new Description();
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected ChartAnimator mAnimator;
    protected BarChartRenderer mRenderer;
    private boolean mDrawBarShadow;
    private boolean mScaleEnabled = true;
    private boolean mTouchEnabled = true;
    private float mExtraBottomOffset;
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mAnimator = new ChartAnimator(animation -> postInvalidate());
        mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
    }

    public void setData(BarData data) {
        mData = data;
        notifyDataSetChanged();
        invalidate();
    }

    public BarData getData() {
        return mData;
    }

    public BarData getBarData() {
        return mData;
    }

    /** Recomputes the data's and the axes' ranges after the entries changed. */
    public void notifyDataSetChanged() {
        if (mData == null) return;
        mData.notifyDataChanged();
        float half = mData.getBarWidth() / 2f;
        // Always widens the x range by half a bar width on each side, which the library's BarChart
        // does only after setFitBars(true); by default the library uses the data's own x range.
        mXAxis.calculate(mData.getXMin() - half, mData.getXMax() + half);
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    public void setRenderer(BarChartRenderer renderer) {
        mRenderer = renderer;
    }

    public BarChartRenderer getRenderer() {
        return mRenderer;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void animateY(int durationMillis) {
        mAnimator.animateY(durationMillis);
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public boolean isDrawBarShadowEnabled() {
        return mDrawBarShadow;
    }

    /**
     * Only stored: this view handles no touch, so no pinch scaling or tap highlighting ever
     * happens, unlike the library's chart.
     */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return mScaleEnabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    /** Extra room below the chart, in dp. */
    public void setExtraBottomOffset(float offsetDp) {
        mExtraBottomOffset = offsetDp;
    }

    public float getExtraBottomOffset() {
        return mExtraBottomOffset;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        if (mData == null || mData.getEntryCount() == 0) {
            mAxisPaint.setColor(Color.rgb(247, 189, 51));
            mAxisPaint.setTextSize(12f * density);
            mAxisPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mAxisPaint);
            return;
        }
        // Draws no legend, description text or highlighted bar, all of which the library's chart
        // draws, and calculateOffsets leaves no room for a legend.
        calculateOffsets(density);
        drawYAxis(canvas, mAxisLeft, true, density);
        drawYAxis(canvas, mAxisRight, false, density);
        drawXAxis(canvas, density);
        mRenderer.drawData(canvas);
        mRenderer.drawValues(canvas);
    }

    private void calculateOffsets(float density) {
        float pad = 5f * density;
        float left = pad, right = pad, top = pad, bottom = pad + mExtraBottomOffset * density;
        if (labelsShown(mAxisLeft)) left += widestYLabel(mAxisLeft, density) + pad;
        if (labelsShown(mAxisRight)) right += widestYLabel(mAxisRight, density) + pad;
        if (labelsShown(mXAxis)) {
            setTextStyle(mXAxis, density);
            float height = mAxisPaint.descent() - mAxisPaint.ascent() + pad;
            if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) top += height;
            else bottom += height;
        }
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left, float density) {
        if (!axis.isEnabled()) return;
        float x = left ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        mAxisPaint.setColor(Color.GRAY);
        for (float value : yLabelValues(axis)) {
            float y = yToPixel(axis, value);
            if (axis.isDrawGridLinesEnabled()) {
                mAxisPaint.setStrokeWidth(density);
                canvas.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            mAxisPaint.setColor(Color.GRAY);
            mAxisPaint.setStrokeWidth(axis.getAxisLineWidth() * density);
            canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisPaint);
        }
        if (!axis.isDrawLabelsEnabled()) return;
        setTextStyle(axis, density);
        mAxisPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float labelX = left ? x - 5f * density : x + 5f * density;
        for (float value : yLabelValues(axis)) {
            float y = yToPixel(axis, value) - (mAxisPaint.ascent() + mAxisPaint.descent()) / 2f;
            canvas.drawText(axis.getFormattedLabel(value), labelX, y, mAxisPaint);
        }
    }

    private void drawXAxis(Canvas canvas, float density) {
        if (!mXAxis.isEnabled()) return;
        boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float lineY = top ? mViewPortHandler.contentTop() : mViewPortHandler.contentBottom();
        // A label and a grid line go at every whole x value in the range, where the library spaces
        // them by its label count and granularity.
        int first = (int) Math.ceil(mXAxis.getAxisMinimum());
        int last = (int) Math.floor(mXAxis.getAxisMaximum());
        if (mXAxis.isDrawGridLinesEnabled()) {
            mAxisPaint.setColor(Color.GRAY);
            mAxisPaint.setStrokeWidth(density);
            for (int i = first; i <= last; i++) {
                float x = xToPixel(i);
                canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisPaint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mAxisPaint.setColor(Color.GRAY);
            mAxisPaint.setStrokeWidth(mXAxis.getAxisLineWidth() * density);
            canvas.drawLine(mViewPortHandler.contentLeft(), lineY, mViewPortHandler.contentRight(), lineY, mAxisPaint);
        }
        if (!mXAxis.isDrawLabelsEnabled()) return;
        setTextStyle(mXAxis, density);
        mAxisPaint.setTextAlign(Paint.Align.CENTER);
        float pad = 5f * density;
        float labelY = top ? lineY - pad - mAxisPaint.descent() : lineY + pad - mAxisPaint.ascent();
        for (int i = first; i <= last; i++) {
            canvas.drawText(mXAxis.getFormattedLabel(i), xToPixel(i), labelY, mAxisPaint);
        }
    }

    private float xToPixel(float x) {
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        return mViewPortHandler.contentLeft() + (x - mXAxis.getAxisMinimum()) / range * mViewPortHandler.contentWidth();
    }

    private float yToPixel(YAxis axis, float y) {
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        return mViewPortHandler.contentBottom() - (y - axis.getAxisMinimum()) / range * mViewPortHandler.contentHeight();
    }

    /** Round label values from the axis minimum to its maximum, about Y_LABEL_COUNT of them. */
    private float[] yLabelValues(YAxis axis) {
        float min = axis.getAxisMinimum();
        float max = axis.getAxisMaximum();
        // Aims at 5 labels where the library's YAxis defaults to 6, and rounds the step up to a
        // whole digit times a power of ten: min 0 and max 37 give rough 9.25, magnitude 1, step 10
        // and labels 0, 10, 20 and 30.
        double rough = (max - min) / (Y_LABEL_COUNT - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(rough)));
        double step = Math.ceil(rough / magnitude) * magnitude;
        double start = Math.ceil(min / step) * step;
        int count = (int) Math.floor((max - start) / step + 1e-6) + 1;
        float[] values = new float[Math.max(count, 0)];
        for (int i = 0; i < values.length; i++) values[i] = (float) (start + i * step);
        return values;
    }

    private float widestYLabel(YAxis axis, float density) {
        setTextStyle(axis, density);
        float widest = 0f;
        for (float value : yLabelValues(axis)) {
            widest = Math.max(widest, mAxisPaint.measureText(axis.getFormattedLabel(value)));
        }
        return widest;
    }

    private boolean labelsShown(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private void setTextStyle(AxisBase axis, float density) {
        mAxisPaint.setTextSize(axis.getTextSize() * density);
        mAxisPaint.setColor(axis.getTextColor());
    }
}

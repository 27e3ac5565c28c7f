/*
 * Draws a horizontal track with two round thumbs and a label above each thumb. Touch picks the
 * nearer thumb on ACTION_DOWN and moves it on each following event. selectedMin and selectedMax
 * are stored as doubles but always read through minValue and maxValue, which round them and clamp
 * them into absoluteMin..absoluteMax. valueToX and xToValue convert between those whole values and
 * pixel positions along the track.
 */
package com.minovex.android.driversapp.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs selecting a whole-number range in miles between a lowest and highest
 * value (android:min / android:max in XML, 0 and 100 by default; setRangeValues changes them).
 * Values are reported as text such as "25 miles". Dragging moves the nearer thumb; the listener
 * hears every change made by touch, not those made by the setters.
 */
public class RangeSeekBar extends View {

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, String minValue, String maxValue);
    }

    private static final String UNIT = " miles";
    // Sorted by attribute id, as obtainStyledAttributes needs.
    private static final int[] ATTRS = {android.R.attr.max, android.R.attr.min};
    /**
     * Which thumb the current gesture moves. THUMB_NONE outside a gesture makes moveThumb do
     * nothing.
     */
    private static final int THUMB_NONE = 0, THUMB_MIN = 1, THUMB_MAX = 2;

    private int absoluteMin = 0;
    private int absoluteMax = 100;
    // Kept as set and clamped to the range when read, so values set before setRangeValues survive it.
    private double selectedMin;
    private double selectedMax;
    /**
     * Set on ACTION_DOWN and reset on ACTION_UP or ACTION_CANCEL.
     */
    private int draggedThumb = THUMB_NONE;
    private OnRangeSeekBarChangeListener listener;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both sizes are fixed in dp at construction.
     */
    private final float thumbRadius;
    private final float trackHeight;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // The max is read first because it sits at index 0 of ATTRS.
        absoluteMax = a.getInt(0, absoluteMax);
        absoluteMin = a.getInt(1, absoluteMin);
        a.recycle();
        // Starts with the whole range selected.
        selectedMin = absoluteMin;
        selectedMax = absoluteMax;

        thumbRadius = dp(10);
        trackHeight = dp(4);
        trackPaint.setColor(Color.parseColor("#BDBDBD"));
        rangePaint.setColor(Color.parseColor("#1E88E5"));
        thumbPaint.setColor(Color.parseColor("#1565C0"));
        textPaint.setColor(Color.parseColor("#212121"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        setClickable(true);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The selected values are not touched here. With a range of 20..80, a stored min of 5 reads as
     * 20 until it is set again.
     */
    public void setRangeValues(int min, int max) {
        absoluteMin = min;
        absoluteMax = max;
        invalidate();
    }

    /**
     * The new min is capped at the current stored max, not the clamped one. Setting 70 while the
     * max is 50 stores 50.
     */
    public void setSelectedMinValue(Number value) {
        selectedMin = Math.min(value.doubleValue(), selectedMax);
        invalidate();
    }

    /**
     * Mirrors setSelectedMinValue: the new max is raised to at least the stored min.
     */
    public void setSelectedMaxValue(Number value) {
        selectedMax = Math.max(value.doubleValue(), selectedMin);
        invalidate();
    }

    public String getSelectedMinValue() {
        return minValue() + UNIT;
    }

    public String getSelectedMaxValue() {
        return maxValue() + UNIT;
    }

    /**
     * Rounds first, then clamps. A stored 12.6 in a 20..80 range becomes 13, then 20.
     */
    private int minValue() {
        return clamp((int) Math.round(selectedMin), absoluteMin, absoluteMax);
    }

    private int maxValue() {
        return clamp((int) Math.round(selectedMax), absoluteMin, absoluteMax);
    }

    private static int clamp(int value, int low, int high) {
        return Math.max(low, Math.min(high, value));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The track is inset by the thumb radius on both sides, so a thumb at either end is drawn
     * fully inside the padding.
     */
    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    /**
     * The track sits near the bottom, one thumb radius plus 2dp above the padding, leaving the
     * upper part of the view for the labels.
     */
    private float trackY() {
        return getHeight() - getPaddingBottom() - thumbRadius - dp(2);
    }

    /**
     * Range 0..100 on a track from 10 to 210 puts value 25 at 10 + 0.25 * 200 = 60. A zero span
     * maps every value to the left end.
     */
    private float valueToX(int value) {
        int span = absoluteMax - absoluteMin;
        float fraction = span == 0 ? 0f : (value - absoluteMin) / (float) span;
        return trackLeft() + fraction * (trackRight() - trackLeft());
    }

    /**
     * The fraction is clamped to 0..1, so touches past either end give the end values. With a
     * track from 10 to 210 and range 0..100, x = 123 gives fraction 0.565, which rounds to 57.
     */
    private int xToValue(float x) {
        float width = trackRight() - trackLeft();
        float fraction = width <= 0 ? 0f : (x - trackLeft()) / width;
        fraction = Math.max(0f, Math.min(1f, fraction));
        return absoluteMin + Math.round(fraction * (absoluteMax - absoluteMin));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height stacks the text size, an 8dp gap, the thumb diameter and 4dp, plus
        // vertical padding. resolveSize lets the parent's spec override both sizes.
        int wantedWidth = (int) dp(200) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) (textPaint.getTextSize() + dp(8) + 2 * thumbRadius + dp(4))
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = trackY();
        float half = trackHeight / 2;
        canvas.drawRect(trackLeft(), y - half, trackRight(), y + half, trackPaint);
        // Thumbs are drawn at the rounded, clamped values, so the drawing snaps to whole numbers
        // even mid-drag.
        float minX = valueToX(minValue());
        float maxX = valueToX(maxValue());
        canvas.drawRect(minX, y - half, maxX, y + half, rangePaint);
        canvas.drawCircle(minX, y, thumbRadius, thumbPaint);
        canvas.drawCircle(maxX, y, thumbRadius, thumbPaint);
        float textY = y - thumbRadius - dp(6);
        canvas.drawText(getSelectedMinValue(), minX, textY, textPaint);
        // When both values match, the thumbs overlap, so only one label is drawn.
        if (maxValue() != minValue()) {
            canvas.drawText(getSelectedMaxValue(), maxX, textY, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb is chosen once per gesture, so dragging past the other thumb does not
                // switch thumbs.
                float toMin = Math.abs(x - valueToX(minValue()));
                float toMax = Math.abs(x - valueToX(maxValue()));
                // On a tie (thumbs together) the side of the touch decides.
                if (toMin < toMax || (toMin == toMax && x < valueToX(minValue()))) {
                    draggedThumb = THUMB_MIN;
                } else {
                    draggedThumb = THUMB_MAX;
                }
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture while a thumb is
                    // dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
                moveThumb(x);
                draggedThumb = THUMB_NONE;
                setPressed(false);
                // A completed drag counts as a click, so any click listener also runs.
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture keeps the last moved position and makes no final move.
                draggedThumb = THUMB_NONE;
                setPressed(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Both stored values are rewritten from their clamped whole numbers, so any out-of-range or
     * fractional leftovers are normalised on the first drag.
     */
    private void moveThumb(float x) {
        int value = xToValue(x);
        int oldMin = minValue();
        int oldMax = maxValue();
        if (draggedThumb == THUMB_MIN) {
            // The min thumb stops at the max thumb. Dragging it to 90 while the max is 60 stores
            // 60.
            selectedMin = Math.min(value, oldMax);
            selectedMax = oldMax;
        } else if (draggedThumb == THUMB_MAX) {
            selectedMax = Math.max(value, oldMin);
            selectedMin = oldMin;
        } else {
            return;
        }
        // The listener and redraw fire only when a rounded value actually changes, not on every
        // pixel of movement.
        if (minValue() != oldMin || maxValue() != oldMax) {
            invalidate();
            if (listener != null) {
                listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
            }
        }
    }
}

// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): what every chart part has.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Text size is kept in dp as set; MPAndroidChart clamps it to 6–24 dp and stores pixels.
 */
public abstract class ComponentBase {
    protected boolean mEnabled = true;
    /** In dp. */
    protected float mTextSize = 10f;
    protected int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextSize(float sizeDp) {
        mTextSize = sizeDp;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}

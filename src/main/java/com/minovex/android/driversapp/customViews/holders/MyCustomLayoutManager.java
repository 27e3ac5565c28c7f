/*
 * A horizontal linear layout manager whose smooth scrolls stop with the target item at the start
 * edge. The scrolls move at a fixed pace per inch of screen, so the speed does not depend on pixel
 * density.
 */
package com.minovex.android.driversapp.customViews.holders;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class MyCustomLayoutManager extends LinearLayoutManager {
    /**
     * At 200 ms per inch, a 400 dpi screen gives 0.5 ms per pixel, so a 1000 pixel scroll takes
     * about 500 ms.
     */
    private static final float MILLISECONDS_PER_INCH = 200f;
    private Context mContext;

    public MyCustomLayoutManager(Context context) {
        // The final false keeps the normal item order, with the first item at the start edge.
        super(context, LinearLayoutManager.HORIZONTAL, false);
        mContext = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView,
                                       RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(mContext) {

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Lets the scroller ask this manager which way to move when the target item is not
                // laid out yet.
                return MyCustomLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            //This aligns the target view with the start of the list
            @Override
            protected int getHorizontalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }

            //This returns the milliseconds it takes to
            //scroll one pixel.
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };

        smoothScroller.setTargetPosition(position);
        // The scroller needs its target set before it starts.
        startSmoothScroll(smoothScroller);
    }
}

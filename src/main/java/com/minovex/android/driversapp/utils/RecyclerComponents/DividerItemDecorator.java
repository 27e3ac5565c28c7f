/*
 * Reserves a 1px gap after each row through the item offsets and paints that gap light grey in
 * onDraw, so the line sits in space the layout has already set aside.
 */
package com.minovex.android.driversapp.utils.RecyclerComponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a 1px line after every row (below it for vertical lists, to its right for horizontal ones).
 */
public class DividerItemDecorator extends RecyclerView.ItemDecoration {
    private static final int DIVIDER_PX = 1;
    /**
     * Compared with LinearLayoutManager.VERTICAL; any other value is treated as horizontal.
     */
    private final int orientation;
    private final Paint paint = new Paint();

    public DividerItemDecorator(Context context, int orientation) {
        this.orientation = orientation;
        paint.setColor(Color.parseColor("#DDDDDD"));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Bottom inset only, so rows are pushed apart by exactly the line's thickness.
            outRect.set(0, 0, 0, DIVIDER_PX);
        } else {
            outRect.set(0, 0, DIVIDER_PX, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited, so lines are drawn just for rows on screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The line starts past the row's bottom margin: bottom 120 with margin 8 gives a
                // line from 128 to 129, spanning the list's width inside its padding.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + DIVIDER_PX, paint);
            } else {
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(),
                        left + DIVIDER_PX, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}

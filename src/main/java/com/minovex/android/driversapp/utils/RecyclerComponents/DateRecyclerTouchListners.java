package com.minovex.android.driversapp.utils.RecyclerComponents;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * Row clicks for the date strips, handled as in the history lists.
 */
public class DateRecyclerTouchListners extends HistoryRecyclerTouchListners {

    public interface DatesClickListener extends HistoryRecyclerTouchListners.ClickListener {
    }

    public DateRecyclerTouchListners(Context context, RecyclerView recyclerView, DatesClickListener clickListener) {
        super(context, recyclerView, clickListener);
    }
}

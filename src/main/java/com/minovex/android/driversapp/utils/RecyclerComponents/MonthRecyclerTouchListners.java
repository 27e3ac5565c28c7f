package com.minovex.android.driversapp.utils.RecyclerComponents;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * Row clicks for the month strips, handled as in the history lists.
 */
public class MonthRecyclerTouchListners extends HistoryRecyclerTouchListners {

    public interface MonthClickListner extends HistoryRecyclerTouchListners.ClickListener {
    }

    public MonthRecyclerTouchListners(Context context, RecyclerView recyclerView, MonthClickListner clickListener) {
        super(context, recyclerView, clickListener);
    }
}

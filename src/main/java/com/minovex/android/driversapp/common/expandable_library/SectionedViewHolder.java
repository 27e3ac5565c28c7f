package com.minovex.android.driversapp.common.expandable_library;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * View holder for the header, item and footer rows of a SectionedRecyclerViewAdapter.
 */
public class SectionedViewHolder extends RecyclerView.ViewHolder {

    public SectionedViewHolder(View itemView) {
        super(itemView);
    }
}

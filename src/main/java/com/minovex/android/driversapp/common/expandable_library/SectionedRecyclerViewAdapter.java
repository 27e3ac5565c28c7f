package com.minovex.android.driversapp.common.expandable_library;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView adapter that lays its rows out as sections: each section is a header row, its item
 * rows and, when footers are shown, a footer row. Subclasses describe the sections; this class
 * maps absolute adapter positions onto them. All sections are always expanded.
 */
public abstract class SectionedRecyclerViewAdapter<VH extends SectionedViewHolder> extends RecyclerView.Adapter<VH> {

    public static final int VIEW_TYPE_HEADER = -2;
    public static final int VIEW_TYPE_ITEM = -1;
    public static final int VIEW_TYPE_FOOTER = -3;

    private boolean showFooters = true;
    private boolean showHeadersForEmptySections = false;

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    public abstract void onBindHeaderViewHolder(VH holder, int section, boolean expanded);

    public abstract void onBindFooterViewHolder(VH holder, int section);

    public abstract void onBindViewHolder(VH holder, int section, int relativePosition, int absolutePosition);

    public void shouldShowFooters(boolean show) {
        showFooters = show;
        notifyDataSetChanged();
    }

    public void shouldShowHeadersForEmptySections(boolean show) {
        showHeadersForEmptySections = show;
        notifyDataSetChanged();
    }

    /** Rows of one section: 0 when an empty section is hidden. */
    private int sectionRowCount(int section) {
        int items = getItemCount(section);
        if (items == 0 && !showHeadersForEmptySections) {
            return 0;
        }
        return 1 + items + (showFooters ? 1 : 0);
    }

    /**
     * Finds the row at an absolute position: {section, offset within the section's rows}, where
     * offset 0 is the header.
     */
    private int[] locate(int position) {
        int start = 0;
        int sections = getSectionCount();
        for (int section = 0; section < sections; section++) {
            int rows = sectionRowCount(section);
            if (position < start + rows) {
                return new int[]{section, position - start};
            }
            start += rows;
        }
        throw new IndexOutOfBoundsException("No row at position " + position);
    }

    @Override
    public final int getItemCount() {
        int count = 0;
        int sections = getSectionCount();
        for (int section = 0; section < sections; section++) {
            count += sectionRowCount(section);
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        int[] row = locate(position);
        if (row[1] == 0) {
            return VIEW_TYPE_HEADER;
        }
        if (row[1] > getItemCount(row[0])) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        int[] row = locate(position);
        int section = row[0];
        if (row[1] == 0) {
            onBindHeaderViewHolder(holder, section, true);
        } else if (row[1] > getItemCount(section)) {
            onBindFooterViewHolder(holder, section);
        } else {
            onBindViewHolder(holder, section, row[1] - 1, position);
        }
    }
}

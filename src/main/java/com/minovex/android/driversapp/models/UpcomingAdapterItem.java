package com.minovex.android.driversapp.models;

/**
 * Row of the upcoming list that is either a section header or an item.
 */
public interface UpcomingAdapterItem {

    /**
     * Indicates whether the item is a section or not.
     *
     * @return whether the item is a section or not.
     */
    boolean isSection();
}

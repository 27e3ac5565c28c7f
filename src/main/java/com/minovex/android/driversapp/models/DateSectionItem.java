package com.minovex.android.driversapp.models;

/**
 * Date header row of the upcoming list.
 */
public class DateSectionItem implements UpcomingAdapterItem {

    public final String title;

    public DateSectionItem(String title) {
        this.title = title;
    }

    @Override
    public boolean isSection() {
        return true;
    }
}

package com.minovex.android.driversapp.models;

/**
 * Placeholder for the bidding filter screen's pending choices; the screen keeps its values in its
 * own fields.
 */
public class TempFilterObject {

    public TempFilterObject() {
    }
}

package com.minovex.android.driversapp.constants;

/**
 * Tags the home screen gives its tab fragments, so they can be found again by tag.
 */
public class ClassConstants {
    public static final String LocationFrag_TAG = "LocationFragment";
    public static final String UpcomingFrag_TAG = "UpcomingFragment";
    public static final String BiddingFrag_TAG = "BiddingPoolFragment";
    public static final String HistoryFrag_TAG = "HistoryFragment";
    public static final String ProfileFrag_TAG = "ProfileFragment";
    public static final String AccountsFrag_TAG = "AccountsFragment";
}

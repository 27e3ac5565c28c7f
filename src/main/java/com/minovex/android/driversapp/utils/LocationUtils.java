/*
 * Keeps one boolean in the default shared preferences recording whether location updates are
 * wanted, so it can be read back after a restart.
 */
package com.minovex.android.driversapp.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Remembers whether location updates were requested, so the app can resume them after a restart.
 */
public class LocationUtils {
    static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting_location_updates";

    public static boolean requestingLocationUpdates(Context context) {
        // False when the flag was never written.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_REQUESTING_LOCATION_UPDATES, false);
    }

    public static void setRequestingLocationUpdates(Context context, boolean requestingLocationUpdates) {
        // commit writes synchronously, so the value is on disk before this returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(KEY_REQUESTING_LOCATION_UPDATES, requestingLocationUpdates).commit();
    }
}

package com.minovex.android.driversapp.utils;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

/**
 * Timber tree for release use: only warnings and errors reach the device log, and any attached
 * throwable is reported to Crashlytics.
 */
public class ReleaseTree extends Timber.Tree {

    @Override
    protected boolean isLoggable(String tag, int priority) {
        return priority >= Log.WARN;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        Log.println(priority, tag == null ? "DriversApp" : tag, message);
        if (t != null) {
            Crashlytics.logException(t);
        }
    }
}

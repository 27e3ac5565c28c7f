/*
 * Counts activities that are between onStart and onStop, and uses the count to switch
 * ApplicationClass between foreground and background. The first start clears isBackground and
 * removes the floating widget. The last stop sets isBackground and sets the widget up when
 * overlays are allowed. init must be called with the application to register these callbacks.
 */
package com.minovex.android.driversapp.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.minovex.android.driversapp.ApplicationClass;

/**
 * Counts started activities. When none is left the app is in the background: the floating
 * "return to app" widget is shown (if overlays are allowed); when one starts again it is removed.
 */
public class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {
    private final ApplicationClass app;
    private int startedActivities;

    private ForegroundMonitor(ApplicationClass app) {
        this.app = app;
    }

    public static void init(ApplicationClass app) {
        app.registerActivityLifecycleCallbacks(new ForegroundMonitor(app));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        // Only the move from 0 to 1 acts. When one activity opens another, the new one starts
        // before the old one stops, so the widget is not shown and hidden again.
        if (startedActivities == 1) {
            app.isBackground = false;
            app.removeFloatingWidget();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going negative when a stop has no matching start.
        if (startedActivities > 0) startedActivities--;
        if (startedActivities == 0) {
            app.isBackground = true;
            // Before Android M the overlay permission is granted at install, so only M and later
            // check canDrawOverlays.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(app)) {
                app.setupFloatingWidget();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

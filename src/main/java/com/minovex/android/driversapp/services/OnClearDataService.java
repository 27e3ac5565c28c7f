package com.minovex.android.driversapp.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.minovex.android.driversapp.ApplicationClass;

/**
 * Watches for the app being swiped away from recents, and then takes down the floating widget.
 */
public class OnClearDataService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (ApplicationClass.getInstance() != null) {
            ApplicationClass.getInstance().removeFloatingWidget();
        }
        stopSelf();
    }
}

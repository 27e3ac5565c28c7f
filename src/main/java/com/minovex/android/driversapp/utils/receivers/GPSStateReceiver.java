package com.minovex.android.driversapp.utils.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

/**
 * Registered for PROVIDERS_CHANGED by a screen; tells that screen to show a bar while GPS is off
 * and to hide it when GPS is on again.
 */
public class GPSStateReceiver extends BroadcastReceiver {
    public static final String GPS_OFF_MESSAGE = "Please enable GPS";

    public interface ShowGPSSnackbarInterface {
        void showGPSSnackBar(String message);

        void hideGPSSnackBar();
    }

    private ShowGPSSnackbarInterface target;

    /** Sets the screen that is told about GPS changes. */
    public void registerReceiver(ShowGPSSnackbarInterface target) {
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (target == null) return;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            target.hideGPSSnackBar();
        } else {
            target.showGPSSnackBar(GPS_OFF_MESSAGE);
        }
    }
}

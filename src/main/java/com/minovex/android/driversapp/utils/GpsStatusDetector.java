/*
 * Checks whether the GPS provider is on for an activity or a fragment, and reports back through
 * GpsStatusDetectorCallBack. The host must implement that interface. When GPS is off, a dialog
 * that cannot be cancelled offers the system location settings or Cancel. Settings opens for a
 * result, so the host must pass its onActivityResult values to checkOnActivityResult, which checks
 * the provider again. A static dialog reference allows only one prompt at a time across all
 * instances.
 */
package com.minovex.android.driversapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;

/**
 * Checks that GPS is on. If it is off, asks the user to turn it on in the location settings and
 * reports the outcome to the owning screen.
 */
public class GpsStatusDetector {
    public static final int REQUEST_CODE_GPS_SETTINGS = 2001;

    public interface GpsStatusDetectorCallBack {
        void onGpsSettingStatus(boolean enabled);

        void onGpsAlertCanceledByUser();
    }

    // One prompt at a time, even when a screen and its fragment both ask.
    private static AlertDialog shownDialog;

    private final Activity activity;
    private final Fragment fragment;
    private final GpsStatusDetectorCallBack callBack;

    public GpsStatusDetector(Activity activity) {
        this.activity = activity;
        this.fragment = null;
        // The cast throws ClassCastException when the host does not implement the callback, so
        // construction fails at once.
        this.callBack = (GpsStatusDetectorCallBack) activity;
    }

    public GpsStatusDetector(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
        this.callBack = (GpsStatusDetectorCallBack) fragment;
    }

    private Activity getActivity() {
        // In the fragment form this is null once the fragment is detached, and the public methods
        // return early in that case.
        return activity != null ? activity : fragment.getActivity();
    }

    private boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as GPS off.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void checkGpsStatus() {
        Activity host = getActivity();
        if (host == null) return;
        if (isGpsEnabled()) {
            callBack.onGpsSettingStatus(true);
            return;
        }
        // While a dialog from this instance or another one is still showing, this call returns and
        // the callback is not invoked.
        if (shownDialog != null && shownDialog.isShowing()) return;
        shownDialog = new AlertDialog.Builder(host)
                .setTitle("Enable GPS")
                .setMessage("GPS is switched off. Please turn on location to use the app.")
                .setCancelable(false)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openLocationSettings();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onGpsAlertCanceledByUser();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The reference is cleared only when it still points to this dialog, so
                        // dismissing an older dialog cannot drop a newer one.
                        if (shownDialog == dialog) shownDialog = null;
                    }
                })
                .create();
        shownDialog.show();
    }

    private void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        if (fragment != null) {
            // Launching through the fragment routes the result to that fragment's
            // onActivityResult.
            fragment.startActivityForResult(intent, REQUEST_CODE_GPS_SETTINGS);
        } else {
            activity.startActivityForResult(intent, REQUEST_CODE_GPS_SETTINGS);
        }
    }

    /** Call from onActivityResult: after the settings screen, reports whether GPS is now on. */
    public void checkOnActivityResult(int requestCode, int resultCode) {
        // Other request codes belong to the host and are ignored. resultCode is not consulted; the
        // GPS state is read again instead.
        if (requestCode != REQUEST_CODE_GPS_SETTINGS || getActivity() == null) return;
        callBack.onGpsSettingStatus(isGpsEnabled());
    }
}

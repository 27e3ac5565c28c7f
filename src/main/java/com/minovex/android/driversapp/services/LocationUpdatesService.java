/*
 * Foreground service that listens to the GPS provider, and to the network provider when it is
 * enabled, at a 10 second interval for as long as the driver has asked for updates. Bound clients
 * switch updates on or off through LocalBinder. The choice is saved via LocationUtils so that a
 * sticky restart can resume it. Every fix, including the last known GPS fix taken at start, goes
 * through onNewLocation, which stores it in ApplicationClass and prefs, broadcasts it locally, and
 * uploads it when a driver is known.
 */
package com.minovex.android.driversapp.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.api.LocationApi;
import com.minovex.android.driversapp.models.LocationUpdate;
import com.minovex.android.driversapp.models.MobileState;
import com.minovex.android.driversapp.utils.LocationUtils;
import com.minovex.android.driversapp.utils.NotificationUtils;
import com.minovex.android.driversapp.utils.SharedPrefUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tracks the driver's position while on shift. HomeActivity binds to it and asks it to start or
 * stop updates; while updating it runs in the foreground. Each fix is kept in ApplicationClass
 * and the prefs, broadcast locally to the map and uploaded to the server.
 */
public class LocationUpdatesService extends Service {

    private static final String TAG = "LocationUpdatesService";
    public static final String ACTION_BROADCAST = "com.minovex.android.driversapp.broadcast";
    public static final String EXTRA_LOCATION = "com.minovex.android.driversapp.location";
    private static final String CHANNEL_ID = "driverapp_location";
    private static final int NOTIFICATION_ID = 1231433;
    /**
     * Minimum time between provider updates. The distance threshold passed with it is 0 metres, so
     * time alone throttles the fixes.
     */
    private static final long UPDATE_INTERVAL_MS = 10000;

    private final IBinder mBinder = new LocalBinder();
    private LocationManager mLocationManager;

    /**
     * Callbacks run on the main looper, as registered in startProviderUpdates. Provider status and
     * enable or disable events are ignored.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onNewLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public class LocalBinder extends Binder {
        public LocationUpdatesService getService() {
            return LocationUpdatesService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command, because a service begun with startForegroundService must
        // promptly call startForeground or the system treats it as an error.
        startForeground(NOTIFICATION_ID, buildNotification());
        // A null intent is a sticky restart: resume the updates the driver had on, or stop
        if (intent == null) {
            if (LocationUtils.requestingLocationUpdates(this)) {
                startProviderUpdates();
            } else {
                stopForeground(true);
                stopSelf();
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which delivers
        // the null intent handled above.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops the providers from calling the listener of a destroyed service.
        mLocationManager.removeUpdates(mLocationListener);
        super.onDestroy();
    }

    /**
     * The flag is saved first so a later sticky restart resumes updates. The service is then
     * started as a foreground service so it outlives its binding, and only then are the listeners
     * registered.
     */
    public void requestServiceLocationUpdates() {
        LocationUtils.setRequestingLocationUpdates(this, true);
        ContextCompat.startForegroundService(getApplicationContext(),
                new Intent(getApplicationContext(), LocationUpdatesService.class));
        startProviderUpdates();
    }

    public void removeServiceLocationUpdates() {
        // Listeners are removed before the flag is cleared and the service stops, so no further
        // fix is processed once the driver switches off.
        mLocationManager.removeUpdates(mLocationListener);
        LocationUtils.setRequestingLocationUpdates(this, false);
        stopForeground(true);
        stopSelf();
    }

    private void startProviderUpdates() {
        try {
            // Registering the same listener again for a provider replaces the earlier request, so
            // repeated starts do not stack registrations.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_INTERVAL_MS, 0,
                    mLocationListener, Looper.getMainLooper());
            if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, UPDATE_INTERVAL_MS, 0,
                        mLocationListener, Looper.getMainLooper());
            }
            // Show the driver at once where the last fix put them
            Location last = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                onNewLocation(last);
            }
        } catch (SecurityException e) {
            Log.e(TAG, "Location permission missing", e);
            // Without location permission the flag is cleared, so a sticky restart stops the
            // service instead of failing again.
            LocationUtils.setRequestingLocationUpdates(this, false);
        }
    }

    private void onNewLocation(Location location) {
        // LocationJobScheduler reads this field as the live position to upload.
        ApplicationClass.location = location;
        ApplicationClass.lastKnownLocation = location;
        // Saved as strings so that LocationJobScheduler can parse them back when no live fix is
        // held in memory.
        SharedPrefUtils.setStringPref(this, "latitude", String.valueOf(location.getLatitude()));
        SharedPrefUtils.setStringPref(this, "longitude", String.valueOf(location.getLongitude()));

        Intent intent = new Intent(ACTION_BROADCAST);
        // Location is Parcelable, so the whole fix, with speed and bearing, reaches local
        // receivers.
        intent.putExtra(EXTRA_LOCATION, location);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        uploadLocation(location);
    }

    private void uploadLocation(Location location) {
        MobileState state = ApplicationClass.mobileState;
        // With no driver there is no id for the update, so the fix is still stored and broadcast
        // but not uploaded.
        if (state == null || state.driver == null) {
            return;
        }
        LocationUpdate update = new LocationUpdate(location.getLatitude(), location.getLongitude(),
                state.driver.getId(),
                location.hasSpeed() ? Double.valueOf(location.getSpeed()) : null,
                location.hasBearing() ? Double.valueOf(location.getBearing()) : null);
        ApplicationClass.getApi(LocationApi.class)
                .updateLocation("Bearer " + ApplicationClass.getInstance().getAccessToken(), update)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // Refused or failed uploads are only logged and not retried; the next fix
                        // sends a fresh position.
                        if (!response.isSuccessful()) {
                            Log.w(TAG, "Location upload refused: " + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Log.w(TAG, "Location upload failed", t);
                    }
                });
    }

    private Notification buildNotification() {
        // Channels exist from Android O on. Creating a channel again with the same id updates the
        // existing one, so this can run on every start command.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Sharing your location while on shift")
                .setContentIntent(NotificationUtils.getDefaultPendingIntent(this))
                .setOngoing(true)
                .build();
    }
}

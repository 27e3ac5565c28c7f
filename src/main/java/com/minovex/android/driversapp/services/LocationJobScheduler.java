/*
 * Job service that, each time the system runs it, builds one location update for the current
 * driver and sends it through LocationApi with the stored bearer token. The position comes from
 * the live fix in ApplicationClass when there is one. Otherwise it comes from the latitude and
 * longitude strings saved in prefs, and then speed and bearing stay null. The job stays open while
 * the request is in flight and is ended from the request callback.
 */
package com.minovex.android.driversapp.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.location.Location;
import android.util.Log;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.api.LocationApi;
import com.minovex.android.driversapp.models.LocationUpdate;
import com.minovex.android.driversapp.models.MobileState;
import com.minovex.android.driversapp.utils.SharedPrefUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Job (id 1, scheduled when the driver goes online) that uploads the driver's last known
 * position, so the server hears from the driver even when no fresh fix arrives.
 */
public class LocationJobScheduler extends JobService {

    private static final String TAG = "LocationJobScheduler";

    private Call<Void> mCall;

    @Override
    public boolean onStartJob(final JobParameters params) {
        MobileState state = ApplicationClass.mobileState;
        if (state == null || state.driver == null) {
            // Without a driver there is no id to report, so the job ends at once with no work
            // pending.
            return false;
        }
        double latitude;
        double longitude;
        Double speed = null;
        Double bearing = null;
        Location location = ApplicationClass.location;
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            speed = location.hasSpeed() ? Double.valueOf(location.getSpeed()) : null;
            bearing = location.hasBearing() ? Double.valueOf(location.getBearing()) : null;
        } else {
            String lat = SharedPrefUtils.getStringPref(this, "latitude");
            String lng = SharedPrefUtils.getStringPref(this, "longitude");
            if (lat == null || lng == null) {
                return false;
            }
            // The prefs hold the text that String.valueOf wrote in LocationUpdatesService, which
            // parseDouble reads back.
            latitude = Double.parseDouble(lat);
            longitude = Double.parseDouble(lng);
        }

        LocationUpdate update = new LocationUpdate(latitude, longitude, state.driver.getId(), speed, bearing);
        mCall = ApplicationClass.getApi(LocationApi.class)
                .updateLocation("Bearer " + ApplicationClass.getInstance().getAccessToken(), update);
        mCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                jobFinished(params, false);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.w(TAG, "Location upload failed", t);
                // A failed upload asks for a retry under the job's backoff, unless onStopJob
                // cancelled the call. A cancelled call's callback should not reschedule the job
                // itself.
                jobFinished(params, !call.isCanceled());
            }
        });
        // True tells the system that work is still running until jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if (mCall != null) {
            mCall.cancel();
        }
        // True asks the system to reschedule the stopped job.
        return true;
    }
}

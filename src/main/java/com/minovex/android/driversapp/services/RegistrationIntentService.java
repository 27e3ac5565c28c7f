/*
 * Registers this device's Firebase messaging token with the backend for the signed-in driver.
 * onHandleIntent only starts the request. The Retrofit callback later stores under
 * "sentTokenToServer" in default shared preferences whether the server accepted it, and sends the
 * local "registrationComplete" broadcast. Since it reads ApplicationClass.mobileState, the
 * driver's state must be loaded before this service runs.
 */
package com.minovex.android.driversapp.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.api.DeviceApi;
import com.minovex.android.driversapp.models.Device;
import com.google.firebase.iid.FirebaseInstanceId;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";


    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);
        try {
            // Only queues the request. The server's answer arrives later in the callback, which
            // sets the flag and notifies listeners.
            registerTokenForFCM();

        } catch (Exception e) {
            // Reached only if building or enqueueing the request throws, for example when
            // mobileState is still null; no broadcast is sent in that case.
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
    }

    private void registerTokenForFCM() {
        Log.d("FCMToken","token requested");
        Device device = new Device();
        device.DriverId = ApplicationClass.mobileState.driver.id;
        device.Name = "Android Phone";
        device.Type = "ANDROID";
        // getToken returns null while no token has been issued yet, and the device is then sent
        // with a null token.
        device.Token = FirebaseInstanceId.getInstance().getToken();

        DeviceApi deviceApi = ApplicationClass.getApi(DeviceApi.class);

        deviceApi.registerDevice("Bearer " + ApplicationClass.getInstance().getAccessToken(), device).enqueue(new Callback<Device>() {
            @Override
            public void onResponse(Call<Device> call, Response<Device> response) {
                if (response.isSuccessful()) {
                    Log.d("FCMToken","token sent success");
                } else {
                    Timber.d("error with device token");
                }
                // Any HTTP response completes registration, but only a successful one marks the
                // token as sent.
                registrationComplete(response.isSuccessful());
            }

            @Override
            public void onFailure(Call<Device> call, Throwable t) {
                try{
                    if(t != null)
                    {
                        t.getMessage();
                    }
                }catch (Exception e){
                    ApplicationClass.handleException(e);
                }
                // A network failure also completes registration, with the flag set to false.
                registrationComplete(false);
            }
        });
    }

    /** Keeps whether the server has the token, then tells listeners that registration has completed. */
    private void registrationComplete(boolean sentTokenToServer) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("sentTokenToServer", sentTokenToServer).apply();
        Intent registrationComplete = new Intent("registrationComplete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}

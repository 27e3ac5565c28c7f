package com.minovex.android.driversapp.api;

import com.minovex.android.driversapp.models.Device;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * This interface defines api request for sending/removing registration information of device to server.
 * <p>
 */
public interface DeviceApi {

    /**
     * Registers this device; the server sends back the Device it stored.
     */
    @POST("/api/devices")
    Call<Device> registerDevice(@Header("Authorization") String authorizationToken,
                                @Body Device device);

    /**
     * Removes the device registration. No body is sent, so the server has only the token to go on.
     */
    @DELETE("/api/devices")
    Call<Void> unregisterDevice(@Header("Authorization") String authorizationToken);


}

package com.minovex.android.driversapp.api;

import com.minovex.android.driversapp.models.LocationUpdate;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * This interface defines api request for sending location of driver to server.
 */
public interface LocationApi {

    /**
     * Sends one location update and checks only the HTTP status.
     */
    @POST("/api/location")
    Call<Void> updateLocation(@Header("Authorization") String authorizationToken, @Body LocationUpdate locationUpdate);
}

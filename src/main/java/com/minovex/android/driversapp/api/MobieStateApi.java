package com.minovex.android.driversapp.api;

import com.minovex.android.driversapp.models.MobileState;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * This interface defines api request for getting mobile state from server.
 */
public interface MobieStateApi {

    /**
     * Fetches the mobile state from the server.
     */
    @GET("/api/mobilestate")
    Call<MobileState> getMobileState(@Header("Authorization") String authorizationToken);
}
